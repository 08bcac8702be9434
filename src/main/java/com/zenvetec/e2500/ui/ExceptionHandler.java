/*
 * Uncaught-exception handler that logs each throwable at SEVERE, with the name of its thread, to
 * the logger named by Application.LOGGER_NAME.
 */
package com.zenvetec.e2500.ui;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Default handler of uncaught exceptions: logs them to the application's logger.
 */
final class ExceptionHandler implements Thread.UncaughtExceptionHandler {

	@Override
	public final void uncaughtException(Thread thread, Throwable e) {
		Logger.getLogger(Application.LOGGER_NAME).log(Level.SEVERE, "Error no controlado en " + thread.getName(), e);
	}
}
