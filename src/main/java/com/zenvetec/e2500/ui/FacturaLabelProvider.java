/*
 * Table label provider for invoices: getColumnText builds each column's text from Invoice getters,
 * and getColumnImage maps the invoice state to an image registry key. Column 0 and any unlisted
 * index give empty text and no image.
 */
package com.zenvetec.e2500.ui;

import dominio.Constants;
import dominio.Invoice;

import java.text.SimpleDateFormat;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Text and image of TableView's columns: 1 state icon, 2 serie - folio, 3 ERP folio, 4 date, 5 UUID,
 * 6 client, 7 category, 8 amount.
 */
final class FacturaLabelProvider extends LabelProvider implements ITableLabelProvider {

    public final String getColumnText (Object element, int columnIndex) {
        Invoice invoice = (Invoice) element;
        switch (columnIndex) {
        case 2:
            // A missing serie wins over the folio, so an invoice with no serie shows Sin serie
            // even when it has a folio. Serie A with folio 12 shows A - 12; with an empty folio it
            // shows just A.
            if (invoice.getSerie() == null || invoice.getSerie().isEmpty()) {
                return "Sin serie";
            }
            return invoice.getFolio() == null || invoice.getFolio().isEmpty() ? invoice.getSerie()
                   : invoice.getSerie() + " - " + invoice.getFolio();
        case 3:
            return invoice.getFolioErp();
        case 4:
            // A new formatter is made on each call because SimpleDateFormat keeps mutable state;
            // the day and month are padded to two digits.
            return new SimpleDateFormat ("dd/MM/yyyy").format (invoice.getDate());
        case 5:
            // Only authorized or cancelled invoices have a UUID to show.
            return Constants.FACTURA_AUTORIZADA.equals (invoice.getState())
                   || Constants.FACTURA_CANCELADA.equals (invoice.getState()) ? invoice.getUuid() : "NA";
        case 6:
            return invoice.getClientName();
        case 7:
            return invoice.getCategory() == null ? "" : invoice.getCategory().getName();
        case 8:
            return Constants.MONETARY_FORMAT30DOT2.format (invoice.getImporte());
        default:
            return "";
        }
    }

    public final Image getColumnImage (Object element, int columnIndex) {
        if (columnIndex != 1) {
            return null;
        }
        String state = ((Invoice) element).getState();
        // The states are tested in order; any other state, null included, gets facturaIconoTb.
        String key = Constants.FACTURA_AUTORIZADA.equals (state) ? "FacturaAutorizada"
                     : Constants.FACTURA_ERROR.equals (state) ? "FacturaError"
                     : Constants.FACTURA_GUARDADA.equals (state) ? "FacturaBorrador"
                     : Constants.FACTURA_CANCELADA.equals (state) ? "CancelarAction16" : "facturaIconoTb";
        // The registry owns its images and disposes them, so the returned image must not be
        // disposed here.
        return Activator.getDefault().getImageRegistry().get (key);
    }
}
