/*
 * Shows a dialog with two side-by-side buttons that start an Excel or PDF export of the invoice
 * list through the dialog's controller, plus a single close button. createDialogArea builds both
 * buttons and attaches listeners that keep a reference to this dialog, so they can reach its
 * controller when clicked. Colors and images come from the plugin registries under fixed keys.
 */
package com.allerex.dialog;

import com.zenvetec.e2500.ui.Activator;
import com.allerex.buttons.BrowseButton;
import com.allerex.renderers.ButtonIconRenderer;
import com.pfcomponents.common.widgets.ButtonEx;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public final class ExportInvoicesDialog extends BaseDialog 
{
	private ButtonEx exportExcelButton;
	private ButtonEx exportPdfButton;
	
	public ExportInvoicesDialog(Shell parentShell) 
	{
		super(parentShell);
		// Help is enabled here, but createHelpControl hides the control it gets and only recolors
		// that control's parent.
		this.setHelpAvailable(true);
	}
	
	protected final void createButtonsForButtonBar(Composite parent)
	{
		Color color=Activator.getDefault().getColorRegistry().get("background");
		// The only button uses OK_ID, so closing the dialog reports OK rather than Cancel.
		ButtonEx closeButton=createCustomButton(parent,IDialogConstants.OK_ID,"Cerrar");
		closeButton.setBackground(color);
		parent.setBackground(color);
	}
	
	@Override
	protected final Control createHelpControl(Composite parent) 
	{
		Color color=Activator.getDefault().getColorRegistry().get("background");
		Control c=super.createHelpControl(parent);
		c.setVisible(false);
		parent.setBackground(color);
		return c;
	}
	
	@Override
	protected final Control createDialogArea(Composite parent) 
	{
		this.setMessage("Exporta la lista de facturas de la pantalla principal a un archivo Excel o PDF");
		this.setTitle("Exportar Lista de Facturas");
		this.setTitleImage(Activator.getDefault().getImageRegistry().get("ExportarListaHeader"));
		this.getShell().setImage(Activator.getDefault().getImageRegistry().get("ExportarListaAction"));
		this.getShell().setText("Exportar Lista de Facturas");
		Composite composite=(Composite)super.createDialogArea(parent);
		Composite contentComposite=new Composite(composite,SWT.NONE);
		contentComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		contentComposite.setLayout(new FormLayout());
		
		exportExcelButton=new BrowseButton(contentComposite,SWT.NONE);
		exportExcelButton.setText("Exportar a Excel");
		exportExcelButton.setRenderer(new ButtonIconRenderer(Activator.getDefault().getImageRegistry().get("ExcelExportIcon")));
		FormData formData=new FormData();
		formData.top=new FormAttachment(0,20);
		formData.left=new FormAttachment(0,20);
		// The two buttons split the width at the 50% mark with a 10-pixel inset on each side,
		// leaving a 20-pixel gap. On a 400-pixel-wide area the Excel button spans 20 to 190 and
		// the PDF button spans 210 to 380.
		formData.right=new FormAttachment(50,-10);
		// Both buttons stretch from 20 pixels below the top to 2 pixels above the bottom, so they
		// grow with the dialog.
		formData.bottom=new FormAttachment(100,-2);
		exportExcelButton.setLayoutData(formData);
		
		exportPdfButton=new BrowseButton(contentComposite,SWT.NONE);
		formData=new FormData();
		formData.top=new FormAttachment(0,20);
		formData.left=new FormAttachment(50,10);
		formData.right=new FormAttachment(100,-20);
		formData.bottom=new FormAttachment(100,-2);
		exportPdfButton.setLayoutData(formData);
		exportPdfButton.setText("Exportar a PDF");
		exportPdfButton.setRenderer(new ButtonIconRenderer(Activator.getDefault().getImageRegistry().get("PdfExportIcon")));
		
		contentComposite.setBackground(Activator.getDefault().getColorRegistry().get("background"));
		// Listeners are added only after both buttons exist, and each one holds this dialog so it
		// can reach the controller on click.
		exportExcelButton.addButtonClickListener(new ExportExcelClickListener(this));
		exportPdfButton.addButtonClickListener(new ExportPdfClickListener(this));
		
		return composite;
	}
}
