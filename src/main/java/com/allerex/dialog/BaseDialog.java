/*
 * Gives the program's dialogs a JFace title area dialog whose button bar is filled with ButtonEx
 * widgets instead of plain SWT buttons, plus public controller and model slots that callers fill.
 * Subclasses call createButtonEx, or one of its three aliases, from createButtonsForButtonBar.
 * Each button reports its id through buttonPressed, so the usual JFace OK and Cancel handling
 * still applies.
 */
package com.allerex.dialog;

import com.allerex.model.CategoryModel;
import com.pfcomponents.common.widgets.ButtonEx;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * Base of the program's dialogs: a title area dialog whose button bar holds ButtonEx buttons.
 */
public abstract class BaseDialog extends TitleAreaDialog {
	/** Controller of the dialog's actions (ExportInvoicesDialog: an InvoiceListController). */
	public Object controller;
	/** Model of the dialog (CategoryDialog). */
	public CategoryModel model;

	public BaseDialog(Shell parentShell) {
		super(parentShell);
	}

	/**
	 * Adds a ButtonEx to the button bar; pressing it ends the dialog with the given id, as a JFace
	 * button does (okPressed for OK, cancelPressed for Cancel).
	 */
	protected ButtonEx createButtonEx(Composite parent, final int id, String label) {
		((GridLayout) parent.getLayout()).numColumns++;
		// The bar's GridLayout gets one more column per button, as JFace's own createButton does,
		// so all buttons stay in one row.
		ButtonEx button = new ButtonEx(parent, SWT.NONE);
		button.setText(label);
		button.addButtonClickListener(e -> buttonPressed(id));
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		// The width is the standard button width or the label's preferred width, whichever is
		// larger: a short "No" gets the standard width, and a long label is not cut.
		data.widthHint = Math.max(convertHorizontalDLUsToPixels(IDialogConstants.BUTTON_WIDTH),
				button.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
		button.setLayoutData(data);
		return button;
	}

	/**
	 * These overloads take three arguments, so a call that passes JFace's fourth boolean (the
	 * default-button flag) still reaches Dialog.createButton and makes a plain SWT Button.
	 */
	protected ButtonEx createButton(Composite parent, int id, String label) { return createButtonEx(parent, id, label); }
	protected ButtonEx createCustomButton(Composite parent, int id, String label) { return createButtonEx(parent, id, label); }
	protected ButtonEx createStyledButton(Composite parent, int id, String label) { return createButtonEx(parent, id, label); }

	/** A dialog's fixed initial size grows in height when its content needs more (GTK's larger widgets). */
	@Override
	protected void initializeBounds() {
		super.initializeBounds();
		// Example: a 400 by 300 shell whose content needs 340 pixels at width 400 becomes 400 by
		// 340, while one needing 280 keeps 300, because the height never shrinks.
		int width = getShell().getSize().x, height = getShell().computeSize(width, SWT.DEFAULT).y;
		if (height > getShell().getSize().y)
			getShell().setSize(width, height);
	}

	@Override
	protected boolean canHandleShellCloseEvent() {
		return super.canHandleShellCloseEvent();
	}

	@Override
	protected void handleShellCloseEvent() {
		super.handleShellCloseEvent();
	}
}
