/*
 * Supplies table rows from an Invoice array given as the viewer input; any other input type fails
 * the cast with ClassCastException.
 */
package com.allerex.dialog;

import dominio.Invoice;

import java.util.Arrays;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/** Content provider simple, para mostrar facturas */
final class InvoiceContentProvider implements IStructuredContentProvider 
{

	/**
	 * Nothing is cached from the input, so there is nothing to update or release here.
	 */
	public final void inputChanged(Viewer viewer, Object oldInput, Object newInput) 
	{
	}

	public final void dispose() 
	{
	}

	public final Object[] getElements(Object input) 
	{
		Invoice invoices[]=(Invoice[])input;
		// Returns a new Object[] that holds the same invoices as the input array.
		return Arrays.asList(invoices).toArray();
	}
}
