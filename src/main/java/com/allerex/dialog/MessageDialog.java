/*
 * Shows a title and a wrapping message in a plain JFace dialog with either an Aceptar button or Sí
 * and No buttons. Set the title and message before open(), because configureShell and
 * createDialogArea read them only while the dialog is being built.
 */
package com.allerex.dialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Modal message with a title and a text. open() returns the id of the button that ended it:
 * 0 for Aceptar, 2 for Sí, 3 for No (the JFace ids).
 */
public class MessageDialog extends Dialog {
	protected String title = "";
	protected String message = "";
	private final DialogButtons buttons;

	public MessageDialog(Shell shell) {
		this(shell, DialogButtons.OK);
	}

	public MessageDialog(Shell shell, DialogButtons buttons) {
		super(shell);
		this.buttons = buttons;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(title);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		new Label(area, SWT.WRAP).setText(message);
		return area;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// The first button of each set is the default one, so Enter chooses Sí or Aceptar.
		if (buttons == DialogButtons.YES_NO) {
			createButton(parent, IDialogConstants.YES_ID, "S\u00ed", true);
			createButton(parent, IDialogConstants.NO_ID, "No", false);
		} else
			createButton(parent, IDialogConstants.OK_ID, "Aceptar", true);
	}

	@Override
	protected void buttonPressed(int buttonId) {
		// Every button ends the dialog with its own id. Closing the window instead gives JFace's
		// Cancel code, 1, which matches none of them.
		setReturnCode(buttonId);
		close();
	}
}
