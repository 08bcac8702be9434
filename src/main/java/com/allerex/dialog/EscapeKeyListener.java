/*
 * Closes the dialog's shell when Escape is pressed on a widget, but only if the dialog first
 * reports that the close can be handled.
 */
package com.allerex.dialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;

final class EscapeKeyListener implements KeyListener
{
	private SendInvoiceEmailDialog dialog;
	
	EscapeKeyListener(SendInvoiceEmailDialog dialog)
	{
		this.dialog=dialog;
	}

	@Override
	public final void keyReleased(KeyEvent keyEvent)
	{
	}

	@Override
	public final void keyPressed(KeyEvent keyEvent)
	{
	     // Both checks must pass, because the dialog decides whether closing is allowed at this
	     // moment.
	     if (keyEvent.keyCode == SWT.ESC && dialog.canHandleShellCloseEvent())
	     {
	    	 dialog.handleShellCloseEvent();
	     }
	}

}
