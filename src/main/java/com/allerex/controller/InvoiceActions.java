/*
 * Static helpers only, each taking the TableView or a shell; selected turns the table's current
 * selection into the Invoice array most actions use. Results and failures reach the user through
 * notice, a MessageDialog. Actions that change data post on the EventBus afterwards
 * (INVOICE_EDITED, INVOICE_NEEDS_UPDATE) so other views can refresh. The PDF window and its
 * buttons take their images from the Activator's image registry by key, so those keys must be
 * registered there.
 */
package com.allerex.controller;

import com.allerex.cfdi.CfdiHelper;
import com.allerex.dialog.ExportInvoicesDialog;
import com.allerex.dialog.InvoiceInfoDialog;
import com.allerex.dialog.MessageDialog;
import com.allerex.dialog.SendInvoiceEmailDialog;
import com.allerex.dialogs.CategoryDialog;
import com.allerex.errors.ClientLookupException;
import com.allerex.event.EventBus;
import com.allerex.model.CategoryModel;
import com.allerex.pdfview.PdfController;
import com.allerex.settings.LicenseStore;
import com.allerex.ui.StepSlider;
import com.richclientgui.toolbox.button.CoolButton;
import com.sun.pdfview.PDFFile;
import com.zenvetec.e2500.ui.Activator;
import com.zenvetec.e2500.ui.TableView;

import dominio.Constants;
import dominio.Invoice;
import dominio.factura.FacturaUtils;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * What the invoice actions do (TableView's actions, the invoice toolbar and the Facturas menu):
 * send by e-mail, information, view the PDF, save the files, categories and the list export.
 */
public final class InvoiceActions
{
	private InvoiceActions()
	{
	}

	private static Invoice[] selected(TableView view)
	{
		// An empty selection gives an empty array; a selected element that is not an Invoice makes
		// toArray throw ArrayStoreException.
		return ((List<?>)view.getTable().getStructuredSelection().toList()).toArray(new Invoice[0]);
	}

	private static void notice(Shell shell, String title, String message)
	{
		MessageDialog dialog=new MessageDialog(shell);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.open();
	}

	/** Opens SendInvoiceEmailDialog with the stored body; "Enviar" sends and shows the outcome. */
	public static void email(TableView view)
	{
		Shell shell=view.getSite().getShell();
		final Invoice[] invoices=selected(view);
		final SendInvoiceEmailDialog dialog=new SendInvoiceEmailDialog(shell,invoices);
		// Creating before open lets the stored body be set and the dispose listener be attached
		// before the dialog shows.
		dialog.create();
		dialog.setBody(LicenseStore.INSTANCE.getValue(LicenseStore.MAIL_BODY));
		// The body is read while the dialog's widgets still exist.
		final String[] body=new String[1];
		dialog.getShell().addListener(SWT.Dispose,e->body[0]=dialog.getBody());
		// Anything but OK, closing the window included, sends nothing.
		if(dialog.open()!=Window.OK)
			return;
		final String[] result=new String[1];
		// send runs on the UI thread while the busy cursor shows; the one-element array carries
		// its text out of the lambda.
		BusyIndicator.showWhile(Display.getCurrent(),()->result[0]=send(invoices,body[0]));
		notice(shell,"Enviar por Correo",result[0]);
	}

	/** Sends one message per client address with that client's invoices; gives one line per address. */
	public static String send(Invoice[] invoices, String body)
	{
		// Insertion order keeps the groups, and so the report lines, in the order of each
		// address's first invoice.
		Map<String,List<Invoice>> byAddress=new LinkedHashMap<String,List<Invoice>>();
		StringBuilder result=new StringBuilder();
		for(Invoice invoice:invoices)
		{
			String address=null;
			// A client that can't be looked up is treated like one without an e-mail.
			try
			{
				dominio.Client client=invoice.getClient();
				address=client==null?null:client.getEmail();
			}
			catch(ClientLookupException e)
			{
			}
			// Blank addresses count as missing. Example: three invoices, two for address A and one
			// with none, give a line with that one's ERP folio and a single message to A carrying
			// two invoices.
			if(address==null||address.trim().length()==0)
				result.append(invoice.getFolioErp()).append(": sin correo de contacto\n");
			else
				byAddress.computeIfAbsent(address,k->new ArrayList<Invoice>()).add(invoice);
		}
		for(Map.Entry<String,List<Invoice>> entry:byAddress.entrySet())
		{
			// The recipient name comes from the group's first invoice, even when invoices of
			// different clients share the address.
			servicios.MailStatus status=CfdiHelper.sendInvoiceEmail(entry.getValue(),entry.getValue().get(0).getClientName(),
					entry.getKey(),body);
			// Every status other than SENT and ERROR_AUTH reports the generic failure.
			result.append(entry.getKey()).append(status==servicios.MailStatus.SENT?": enviado\n"
					:status==servicios.MailStatus.ERROR_AUTH?": el servidor rechaz\363 el usuario o la contrase\361a\n"
					:": no se pudo enviar\n");
		}
		return result.toString();
	}

	/** InvoiceInfoDialog for the first selected invoice; "Guardar" stores category and notes. */
	public static void info(TableView view)
	{
		// Requires at least one selected invoice.
		info(view.getSite().getShell(),selected(view)[0]);
	}

	static void info(Shell shell, Invoice invoice)
	{
		InvoiceInfoDialog dialog=new InvoiceInfoDialog(shell);
		dialog.create();
		dialog.getInfoPanel().setInvoice(invoice);
		// The panel's dispose listener has already copied the category and notes when open returns
		// OK, so they can be read here.
		if(dialog.open()==Window.OK)
		{
			invoice.setCategory(dialog.getInfoPanel().getCategory());
			invoice.setNotes(dialog.getInfoPanel().getNotes());
			invoice.saveCategoryAndNotes();
			// Posted after saving so listeners see the stored values.
			EventBus.INSTANCE.post("INVOICE_EDITED",invoice);
		}
	}

	/** Shows the first selected invoice's PDF in the program's viewer; nothing with no selection. */
	public static void view(TableView view)
	{
		Invoice[] invoices=selected(view);
		if(invoices.length==0)
			return;
		Invoice invoice=invoices[0];
		try
		{
			// Any exception, from the invoice or from building the viewer, is shown as a notice
			// instead of propagating.
			showPdf(view.getSite().getShell(),invoice.getFilenameBaseFormat(),invoice.getPdf());
		}
		catch(Exception e)
		{
			notice(view.getSite().getShell(),"Ver Documento","No se pudo mostrar el documento: "+e.getMessage());
		}
	}

	/** A window with the PDF viewer and its buttons: close, fit width, 100 %, fit page, paging and zoom. */
	public static Shell showPdf(Shell parent, String title, byte[] pdf) throws IOException
	{
		// The whole PDF is wrapped in memory and read here, so a damaged file throws IOException
		// before any window exists.
		final PDFFile file=new PDFFile(ByteBuffer.wrap(pdf));
		final Shell shell=new Shell(parent,SWT.SHELL_TRIM);
		shell.setText(title);
		shell.setLayout(new GridLayout());
		shell.setBackground(Activator.getDefault().getColorRegistry().get("background"));
		Composite bar=new Composite(shell,SWT.NONE);
		bar.setLayout(new RowLayout());
		bar.setBackground(shell.getBackground());
		final PdfController controller=new PdfController();
		// The viewer is created after the bar, so the grid places it below the buttons even though
		// the buttons are added later.
		Control control=controller.createControl(shell);
		control.setLayoutData(new GridData(GridData.FILL_BOTH));
		button(bar,"cerrarVistaPreviaAction",null,()->shell.close());
		button(bar,"ajustarAnchoAction",null,()->controller.setZoomMode(2));
		button(bar,"cienPorcientoAction",null,()->controller.setZoomMode(1));
		button(bar,"encajarPaginaAction",null,()->controller.setZoomMode(4));
		button(bar,"primeraPagina","primeraPaginaHover",controller::goToFirstPage);
		button(bar,"anteriorPagina","anteriorPaginaHover",controller::goToPreviousPage);
		button(bar,"siguientePagina","siguientePaginaHover",controller::goToNextPage);
		button(bar,"ultimaPagina","ultimaPaginaHover",controller::goToLastPage);
		// Each press moves the zoom by 0.25, for example from 1.0 to 0.75.
		button(bar,"minusZoom","minusZoomHover",()->controller.setZoom(controller.getZoom()-0.25));
		// RowLayout places children in creation order, so the slider lands between the minus and
		// plus buttons.
		StepSlider slider=new StepSlider(bar,image("lineSlide"),image("lineSlide"),image("slide"),image("slideHover"),
				image("slidePressed"),image("lineSlide"),image("lineSlide"));
		slider.setLayoutData(new RowData(150,SWT.DEFAULT));
		slider.setBackground(shell.getBackground());
		button(bar,"plusZoom","plusZoomHover",()->controller.setZoom(controller.getZoom()+0.25));
		controller.setPdfFile(file);
		shell.setSize(800,700);
		shell.open();
		slider.reset();
		// The listener is added after the slider is placed at 100, so that placement does not
		// reach setZoom through it; afterwards position 150 gives zoom 1.5.
		slider.setPositionFromX(100.0);
		slider.addPositionChangeListener(position->controller.setZoom(position/100.0));
		return shell;
	}

	private static org.eclipse.swt.graphics.Image image(String key)
	{
		return Activator.getDefault().getImageRegistry().get(key);
	}

	private static void button(Composite bar, String image, String hover, final Runnable run)
	{
		// Without a hover key the normal image serves all three states; with one, the hover image
		// serves both the second and third.
		CoolButton button=new CoolButton(bar,image(image),image(hover==null?image:hover),image(hover==null?image:hover));
		button.setBackground(bar.getBackground());
		button.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				run.run();
			}
		});
	}

	/** Asks for a folder and saves the selected invoices' files there. */
	public static void save(TableView view)
	{
		Shell shell=view.getSite().getShell();
		DirectoryDialog dialog=new DirectoryDialog(shell);
		dialog.setText("Guardar en archivos");
		dialog.setMessage("Seleccione la carpeta donde se guardar\341n los archivos");
		String folder=dialog.open();
		// A cancelled dialog writes nothing.
		if(folder==null)
			return;
		try
		{
			notice(shell,"Guardar en archivos",save(new File(folder),selected(view))+" archivo(s) guardado(s) en "+folder);
		}
		catch(IOException e)
		{
			notice(shell,"Guardar en archivos","No se pudieron guardar los archivos: "+e.getMessage());
		}
	}

	/**
	 * Writes the XML and PDF (and the cancel acknowledgement of a cancelled one) of each invoice that
	 * may be shown; gives the number of files written.
	 */
	public static int save(File folder, Invoice[] invoices) throws IOException
	{
		int count=0;
		for(Invoice invoice:invoices)
		{
			// Invoices that esMostrable rejects are skipped and not counted.
			if(!FacturaUtils.INSTANCE.esMostrable(invoice))
				continue;
			String base=invoice.getFilenameBaseFormat();
			// Each file written adds one and a null content adds none; a cancelled invoice with
			// XML, PDF and acknowledgement counts 3.
			count+=write(new File(folder,base+".xml"),invoice.getXml());
			count+=write(new File(folder,base+".pdf"),invoice.getPdf());
			if(invoice.getState().equals(Constants.FACTURA_CANCELADA))
				count+=write(new File(folder,base+"-acuse.xml"),invoice.getXmlCanceled());
		}
		return count;
	}

	private static int write(File file, Object data) throws IOException
	{
		if(data==null)
			return 0;
		// A String is written as UTF-8 and anything else must be a byte array; existing files of
		// the same name are overwritten.
		FileUtils.writeByteArrayToFile(file,data instanceof String?((String)data).getBytes(StandardCharsets.UTF_8):(byte[])data);
		return 1;
	}

	/** CategoryDialog over its model; "Guardar" stores the categories and refreshes the invoice list. */
	public static void categories(Shell shell)
	{
		CategoryDialog dialog=new CategoryDialog(shell);
		dialog.model=new CategoryModel();
		dialog.create();
		// The viewer exists only after create, so providers and input go between create and open.
		dialog.getCategoryViewer().setContentProvider(ArrayContentProvider.getInstance());
		dialog.getCategoryViewer().setLabelProvider(new LabelProvider());
		dialog.getCategoryViewer().setInput(dialog.model.getCategories());
		if(dialog.open()==Window.OK)
		{
			// Only OK saves the model; cancel leaves it unsaved.
			dialog.model.save();
			EventBus.INSTANCE.post("INVOICE_NEEDS_UPDATE",null);
		}
	}

	/** ExportInvoicesDialog with the invoice list on screen. */
	public static void export(Shell shell)
	{
		ExportInvoicesDialog dialog=new ExportInvoicesDialog(shell);
		// The controller reads the on-screen SWT table itself, so the export follows its current
		// rows, order and columns.
		dialog.controller=new InvoiceListController(TableView.getInstance().getTable().getTable());
		dialog.open();
	}
}
