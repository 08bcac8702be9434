/*
 * A Shell subclass with dialog trim that blocks input to the application's other windows while it
 * is open.
 */
package com.allerex.dialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

/**
 * A modal dialog window over the given parent shell, handed to dialogs built on a shell of their own.
 */
public class DialogShell extends Shell {

	public DialogShell(Shell parent) {
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
	}

	/**
	 * SWT refuses Shell subclasses unless checkSubclass is overridden to do nothing.
	 */
	@Override
	protected void checkSubclass() {
	}
}
