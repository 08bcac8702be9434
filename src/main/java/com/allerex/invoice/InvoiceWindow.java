/*
 * Builds a non-blocking JFace Window showing one invoice as labelled read-only fields and text
 * areas. The mode decides whether the notes area is editable and whether a Guardar button exists.
 * Guardar writes the notes to the invoice, stores them and posts INVOICE_EDITED. Disposing the
 * shell, however it happens, calls TableView.close with this invoice.
 */
package com.allerex.invoice;

import com.allerex.event.EventBus;
import com.allerex.mode.ViewMode;
import com.zenvetec.e2500.ui.TableView;

import dominio.Constants;
import dominio.Invoice;

import java.text.SimpleDateFormat;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * A window with one invoice: its data, its notes and its XML. The notes can be changed and stored
 * except in the read-only modes (ViewMode.CANCELLED and SAVED). Closing it tells TableView.
 */
public final class InvoiceWindow {

    private final ViewMode mode;
    private final Invoice invoice;
    private final Window window;

    public InvoiceWindow (ViewMode mode, Invoice invoice) {
        this.mode = mode;
        this.invoice = invoice;
        // A null parent shell makes this a top-level window.
        this.window = new Window ((Shell) null) {
            @Override
            protected void configureShell (Shell shell) {
                super.configureShell (shell);
                shell.setText ("Factura " + invoice.getFolioErp());
                // Runs on every disposal, whether from Cerrar or from the title bar's close box,
                // so TableView always hears of it.
                shell.addDisposeListener (e -> TableView.getInstance().close (invoice));
            }

            @Override
            protected Point getInitialSize() {
                return new Point (640, 560);
            }

            @Override
            protected Control createContents (Composite parent) {
                // Window calls this while opening, and it delegates to the outer method so that
                // method can use mode and invoice.
                return InvoiceWindow.this.createContents (parent);
            }
        };
        // With blocking off, open returns at once, so show does not wait and several invoice
        // windows can be open together.
        window.setBlockOnOpen (false);
    }

    public void show() {
        window.open();
    }

    public Window getWindow() {
        return window;
    }

    private Control createContents (Composite parent) {
        Composite body = new Composite (parent, SWT.NONE);
        body.setLayout (new GridLayout (2, false));
        body.setLayoutData (new GridData (SWT.FILL, SWT.FILL, true, true));
        // A null serie or folio shows as empty, so a missing folio gives "A - ".
        field (body, "Serie - Folio", (invoice.getSerie() == null ? "" : invoice.getSerie()) + " - "
               + (invoice.getFolio() == null ? "" : invoice.getFolio()));
        field (body, "Folio ERP", invoice.getFolioErp());
        field (body, "Fecha", new SimpleDateFormat ("dd/MM/yyyy HH:mm").format (invoice.getDate()));
        field (body, "Estado", invoice.getState());
        field (body, "UUID", invoice.getUuid());
        field (body, "Cliente", invoice.getClientName());
        field (body, "Importe", Constants.MONETARY_FORMAT30DOT2.format (invoice.getImporte()));
        field (body, "Categor\u00eda", invoice.getCategory() == null ? "" : invoice.getCategory().getName());

        final Text notes = area (body, "Notas", invoice.getNotes(), 4);
        // The same read-only check decides below whether a save button is created.
        notes.setEditable (!mode.isReadOnly());
        // invoice.getXml is read only when hasXml is true; otherwise the area is empty.
        area (body, "XML", invoice.hasXml() ? invoice.getXml() : "", 10).setEditable (false);

        Composite buttons = new Composite (body, SWT.NONE);
        buttons.setLayoutData (new GridData (SWT.END, SWT.CENTER, true, false, 2, 1));
        // Two equal columns, of which a read-only window fills only one, with Cerrar.
        buttons.setLayout (new GridLayout (2, true));
        if (!mode.isReadOnly()) {
            Button save = new Button (buttons, SWT.PUSH);
            save.setText ("Guardar");
            // Copies the edited notes into the invoice, stores them with saveCategoryAndNotes,
            // then announces the edit; the window stays open.
            save.addListener (SWT.Selection, e -> {
                invoice.setNotes (notes.getText());
                invoice.saveCategoryAndNotes();
                EventBus.INSTANCE.post ("INVOICE_EDITED", invoice);
            });
        }
        Button close = new Button (buttons, SWT.PUSH);
        close.setText ("Cerrar");
        // Closing disposes the shell, which fires the TableView dispose listener set in
        // configureShell.
        close.addListener (SWT.Selection, e -> window.close());
        return body;
    }

    private static void field (Composite body, String label, String value) {
        new Label (body, SWT.NONE).setText (label + ":");
        Text text = new Text (body, SWT.BORDER | SWT.READ_ONLY);
        // Null values show as empty text.
        text.setText (value == null ? "" : value);
        text.setLayoutData (new GridData (SWT.FILL, SWT.CENTER, true, false));
    }

    private static Text area (Composite body, String label, String value, int lines) {
        new Label (body, SWT.NONE).setText (label + ":");
        Text text = new Text (body, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
        text.setText (value == null ? "" : value);
        // Only areas taller than 4 lines grab extra vertical space, so the 10-line XML area grows
        // with the window while the notes keep their hint.
        GridData data = new GridData (SWT.FILL, SWT.FILL, true, lines > 4);
        // The height comes from the font, e.g. 10 lines at a 15 px line height ask for 150 px.
        data.heightHint = lines * text.getLineHeight();
        text.setLayoutData (data);
        return text;
    }
}
