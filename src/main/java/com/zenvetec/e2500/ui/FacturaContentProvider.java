/*
 * Content provider that turns the viewer's input into an array by casting it to InvoiceCollection;
 * a non-null input of any other type fails with a ClassCastException.
 */
package com.zenvetec.e2500.ui;

import com.allerex.collection.InvoiceCollection;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/** The invoices of TableView's InvoiceCollection input; none while the input is null. */
final class FacturaContentProvider implements IStructuredContentProvider {

    public final Object[] getElements (Object input) {
        return input == null ? new Object[0] : ((InvoiceCollection <?>) input).toArray();
    }

    /**
     * The provider keeps no state, so a change of input and disposal need no work.
     */
    public final void inputChanged (Viewer viewer, Object oldInput, Object newInput) {
    }

    public final void dispose() {
    }
}
