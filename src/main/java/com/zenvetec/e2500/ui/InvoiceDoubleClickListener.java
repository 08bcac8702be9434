/*
 * Double-click listener that takes the first element of the event's selection, casts it to Invoice
 * and hands it to TableView.open.
 */
package com.zenvetec.e2500.ui;

import dominio.Invoice;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;

/** Opens the double-clicked invoice in its window. */
final class InvoiceDoubleClickListener implements IDoubleClickListener {

    private final TableView view;

    InvoiceDoubleClickListener (TableView view) {
        this.view = view;
    }

    public final void doubleClick (DoubleClickEvent event) {
        IStructuredSelection selection = (IStructuredSelection) event.getSelection();
        // An empty selection does nothing; with several rows selected, only the first one opens.
        if (!selection.isEmpty()) {
            view.open ((Invoice) selection.getFirstElement());
        }
    }
}
