/*
 * Runs the invoice-list PDF export when its button is clicked; the dialog's controller must be an
 * InvoiceListController or the cast throws ClassCastException.
 */
package com.allerex.dialog;

import com.allerex.controller.InvoiceListController;
import com.pfcomponents.common.widgets.ButtonClickListener;

import java.util.EventObject;

final class ExportPdfClickListener implements ButtonClickListener
{
	private ExportInvoicesDialog dialog;
	
	ExportPdfClickListener(ExportInvoicesDialog dialog)
	{
		this.dialog=dialog;
	}
	
	public final void onClick(EventObject event)
	{
		((InvoiceListController)dialog.controller).exportToPdf();
	}
}
