/*
 * A Runnable that closes the given workbench only while its display is still undisposed, so
 * running it after the display is gone does nothing.
 */
package com.zenvetec.e2500.ui;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;

/**
 * Closes the workbench. Application.stop runs it on the UI thread through syncExec.
 */
final class WorkbenchShutdown implements Runnable {

	private final Display display;
	private final IWorkbench workbench;

	WorkbenchShutdown(Display display, IWorkbench workbench) {
		this.display = display;
		this.workbench = workbench;
	}

	@Override
	public final void run() {
		if (!display.isDisposed())
			workbench.close();
	}
}
