/*
 * Sorts invoices by date, newest first.
 */
package com.allerex.dialog;

import dominio.Invoice;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;

/** Comparador utilizado para ordenar las facturas por fecha */
final class InvoiceDateComparator extends ViewerComparator 
{
	public final int compare(Viewer viewer, Object e1, Object e2) 
	{
        Invoice invoice1=(Invoice)e1;
        Invoice invoice2=(Invoice)e2;
        // Negating compareTo reverses ascending order, so the later date gets a negative result
        // and comes first. Both invoices must have a non-null date.
        return -invoice1.getDate().compareTo(invoice2.getDate());
    }
}
