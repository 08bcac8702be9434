/*
 * Viewer comparator that sorts invoices by date and then by id, both in descending order.
 */
package com.zenvetec.e2500.ui;

import dominio.Invoice;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;

/** Newest invoice first, the latest stored first on the same date (the order FilterBar reads them in). */
final class InvoiceComparator extends ViewerComparator {

    public final int compare (Viewer viewer, Object e1, Object e2) {
        Invoice invoice1 = (Invoice) e1;
        Invoice invoice2 = (Invoice) e2;
        // The operands are swapped to get descending order: when e2 has the later date the result
        // is positive, so e2 sorts before e1. Equal dates fall back to the higher id first.
        int byDate = invoice2.getDate().compareTo (invoice1.getDate());
        return byDate != 0 ? byDate : Integer.compare (invoice2.getId(), invoice1.getId());
    }
}
