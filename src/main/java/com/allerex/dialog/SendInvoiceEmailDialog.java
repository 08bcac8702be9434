/*
 * Builds a dialog for sending invoices by email, with an HTML editor for the message body on top,
 * a read-only table listing the invoices below, and Send and Cancel buttons. The invoice array
 * passed to the constructor becomes the table's input when the dialog area is created. The table
 * draws each row through InvoiceLabelProvider and sorts the rows newest first with
 * InvoiceDateComparator. setBody and getBody work on the editor, which exists only after
 * createDialogArea, so callers can use them only once the dialog has been created.
 */
package com.allerex.dialog;

import com.zenvetec.e2500.ui.Activator;
import com.iconic.richtexteditor.RichTextEditorWidget;
import com.iconic.richtexteditor.RichTextEditorWidgetFeatureSet;
import com.iconic.richtexteditor.html.HTMLTextEditorWidget;
import com.iconic.richtexteditor.html.HTMLTextModel;
import com.allerex.layout.LayoutUtil;
import com.allerex.renderers.CategoryRenderer;
import com.pfcomponents.common.widgets.ButtonEx;
import com.pfcomponents.grid.TreeListColumn;
import com.pfcomponents.grid.TreeListView;
import com.pfcomponents.grid.enums.SelectionType;
import com.pfcomponents.grid.jface.TreeListTableViewer;

import dominio.Invoice;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/** Dialog para enviar facturas por correo junto con un mensaje */
public final class SendInvoiceEmailDialog extends BaseDialog 
{
	/** Label con el mensaje */
	private Label messageLabel;
	/** TableViewer para las facturas */
	private TreeListTableViewer invoiceViewer;
	/** Arreglo con las facturas que se enviaran por correo */
	private Invoice[] invoices;	
	/**
	 * HTML editor for the email body; null until the dialog area is built.
	 */
	private HTMLTextEditorWidget bodyEditor;
	/**
	 * Holder composite with its own FormLayout, so the editor can fill it while the outer layout
	 * positions the holder.
	 */
	private Composite editorHolder;
	
	public SendInvoiceEmailDialog(Shell parentShell,Invoice[] invoices) 
	{
		super(parentShell);
		this.setHelpAvailable(true);
		// The array reference is kept as given and is handed to the viewer later as its input.
		this.invoices=invoices;
	}

	@Override
	protected final Control createDialogArea(Composite parent) 
	{
		// Limita el tab list al area del dialog
		parent.getParent().setTabList(new Control[] { parent });
		
		Composite area=(Composite)super.createDialogArea(parent);
		
		Composite container=new Composite(area,SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		FormLayout layout=new FormLayout();
		layout.marginTop=15;
		layout.marginRight=10;
		layout.marginLeft=10;
		container.setLayout(layout);
		
		Color defaultColor=Activator.getDefault().getColorRegistry().get("background");
		RichTextEditorWidgetFeatureSet features=RichTextEditorWidgetFeatureSet.ALL_FEATURES;
		// Supplies toolbar icons for the editor from the plugin image registry.
		ToolBarImageCreator creator=new ToolBarImageCreator(); 

		editorHolder=new Composite(container,SWT.NONE);
		editorHolder.setLayout(new FormLayout());
		bodyEditor=new HTMLTextEditorWidget(features,creator,editorHolder,null,true,SWT.BORDER,SWT.NONE,SWT.BORDER|SWT.V_SCROLL|SWT.H_SCROLL|SWT.WRAP);
		FormData editorData=new FormData();
		editorData.left=new FormAttachment(0);
		editorData.right=new FormAttachment(100);
		editorData.top=new FormAttachment(0);
		editorData.bottom=new FormAttachment(100);
		// Attached on all four sides, the editor fills its holder.
		bodyEditor.setLayoutData(editorData);
		RichTextEditorWidget.setRegistrationKey("hola");
		
		messageLabel=new Label(container,SWT.NONE);
		messageLabel.setText("Mensaje:");

		invoiceViewer=new TreeListTableViewer(container,SWT.BORDER|SWT.SINGLE);
		// Pressing Escape in the invoice table asks the dialog to close.
		invoiceViewer.getTable().addKeyListener(new EscapeKeyListener(this));
		
		// LayoutUtil places the label and the holder. The following lines cast the holder's layout
		// data to FormData and change its bottom edge, so they rely on this call having set
		// FormData.
		LayoutUtil.layoutLabeledControls(new Label[]{messageLabel},new Control[]{editorHolder});
		
		((FormData)editorHolder.getLayoutData()).bottom=new FormAttachment(40);
		// The editor ends at 40 percent of the container height, and the table starts 10 pixels
		// below that mark and shares the holder's left and right attachments. In a 300-pixel-tall
		// container, the editor ends at 120 and the table runs from 130 to 300.
		FormData tableData=new FormData();
		tableData.left=((FormData)editorHolder.getLayoutData()).left;
		tableData.right=((FormData)editorHolder.getLayoutData()).right;
		tableData.top=new FormAttachment(40,10);
		tableData.bottom=new FormAttachment(100);
		invoiceViewer.getTable().setLayoutData(tableData);
		
		// Lets Tab and Shift+Tab move focus out of the editor.
		bodyEditor.addTraverseListener(new TraverseEnterListener());

		getShell().setText("Enviar Por Correo");
		getShell().setImage(Activator.getDefault().getImageRegistry().get("CorreoAction"));
		setTitle("Enviar la Factura por correo");
		setMessage("Ingrese el correo y agregue un mensaje para enviar la Factura.");
		setTitleImage(Activator.getDefault().getImageRegistry().get("correoHeader"));
		parent.setBackground(defaultColor);
		area.setBackground(defaultColor);
		container.setBackground(defaultColor);
		messageLabel.setBackground(defaultColor);
		
		// Configura el table viewer
		// The table is read-only and selects no rows. Column order must match the indexes used by
		// InvoiceLabelProvider.
		TreeListView table=invoiceViewer.getTable();
		table.setAllowEdit(false);
		table.setShowGroupbox(false);
		table.setShowRowHeader(false);
		table.setSelectionType(SelectionType.None);
		table.setRenderer(new CategoryRenderer());

		// Columna separadora
		TreeListColumn separatorColumn=new TreeListColumn(table);
		// Column 0 is one pixel wide and fixed, matching the label provider's index 0, which has
		// empty text.
		separatorColumn.setText("");
		separatorColumn.setWidth(1);
		separatorColumn.setAllowReorder(false);
		separatorColumn.setAllowResize(false);
		
		// Columna para el icono de la factura
		TreeListColumn iconColumn=new TreeListColumn(table);
		// Index 1 receives the state icon from the label provider's getColumnImage.
		iconColumn.setText(" ");
		iconColumn.setWidth(30);
		iconColumn.setAllowReorder(false);
		iconColumn.setAllowResize(false);
		
		// Columna para la serie-folio
		TreeListColumn serieFolioColumn=new TreeListColumn(table);
		serieFolioColumn.setText("Serie - Folio");
		serieFolioColumn.setWidth(75);
		
		// Columna para el folio ERP
		TreeListColumn folioErpColumn=new TreeListColumn(table);
		folioErpColumn.setText("Folio ERP");
		folioErpColumn.setWidth(75);
		folioErpColumn.setAllowEdit(true);

		// Columna para el UUID de la factura
		TreeListColumn uuidColumn=new TreeListColumn(table);
		uuidColumn.setText("UUID");
		uuidColumn.setWidth(210);

		// Columna para el nombre del cliente
		TreeListColumn clientColumn=new TreeListColumn(table);
		clientColumn.setText("Cliente");
		clientColumn.setWidth(160);
		
		// Columna para el importe
		TreeListColumn importeColumn=new TreeListColumn(table);
		importeColumn.setText("Importe");
		importeColumn.setWidth(95);

		// Columna para el correo electronico del cliente
		TreeListColumn emailColumn=new TreeListColumn(table);
		emailColumn.setText("Correo Electrónico");
		emailColumn.setWidth(200);
		
		
		// The label and content providers are set before setInput, because the viewer needs them
		// to read and draw the array. The comparator is set afterwards and sorts the rows newest
		// first.
		invoiceViewer.setLabelProvider(new InvoiceLabelProvider());
		invoiceViewer.setContentProvider(new InvoiceContentProvider());
		invoiceViewer.setInput(invoices);
		invoiceViewer.setComparator(new InvoiceDateComparator());
		
		invoiceViewer.getTable().setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));
		messageLabel.setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));
		bodyEditor.setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));
		
		return area;
	}

	protected final void createButtonsForButtonBar(Composite parent) 
	{
		Color color=Activator.getDefault().getColorRegistry().get("background"); 
		// Send uses the standard OK id and Cancel the standard CANCEL id.
		ButtonEx sendButton=createCustomButton(parent,IDialogConstants.OK_ID,"Enviar");
		ButtonEx cancelButton=createCustomButton(parent,IDialogConstants.CANCEL_ID,"Cancelar");
		sendButton.setBackground(color);
		cancelButton.setBackground(color);
		parent.setBackground(color);
	}
	
	@Override
	protected final Control createHelpControl(Composite parent) 
	{
		parent.setBackground(Activator.getDefault().getColorRegistry().get("background"));
		Control c=super.createHelpControl(parent);
		// The help control is created and then hidden; only its parent's background changes.
		c.setVisible(false);
		return c;
	}

	@Override
	protected final Point getInitialSize() 
	{
		// Fixed starting size of 960 by 450 pixels, which leaves room for the column widths, whose
		// sum is 846 pixels.
		return new Point(960,450);
	}
	
	/** Define el cuerpo que se enviara por correo
	 * @param body Cuerpo del mensaje, puede contener codigo html */
	public final void setBody(final String body)
	{
		// Replaces the editor content with the given HTML; this works only after createDialogArea
		// has created the editor.
		bodyEditor.setFormattedText(new HTMLTextModel(body));
	}
	
	/** Obtiene el cuerpo que se enviara por correo
	 * @return el el cuerpo del mensaje, puede contener codigo html */
	public final String getBody()
	{
		// Reads the editor's current model back as HTML; the cast assumes the editor's model is an
		// HTMLTextModel.
		final HTMLTextModel m=(HTMLTextModel)bodyEditor.getFormattedTextModel();
		return m.getHtml();
	}
}
