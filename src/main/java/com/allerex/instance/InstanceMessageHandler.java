/*
 * Reacts to one known message. Every other message is ignored, and every message, known or not, is
 * answered with null.
 */
package com.allerex.instance;

import it.sauronsoftware.junique.MessageHandler;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Messages that a second launch sends to the running instance. "bringToFront" brings the running
 * instance's windows to the front, on the UI thread.
 */
public final class InstanceMessageHandler implements MessageHandler {

	@Override
	public final String handle(String message) {
		if ("bringToFront".equals(message)) {
			// asyncExec queues the work on the UI thread, and handle returns without waiting for
			// it.
			final Display display = Display.getDefault();
			display.asyncExec(() -> {
				for (Shell shell : display.getShells()) {
					// Hidden shells are skipped, so only windows that are already shown are
					// restored and activated.
					if (shell.isVisible()) {
						shell.setMinimized(false);
						shell.forceActive();
					}
				}
			});
		}
		return null;
	}
}
