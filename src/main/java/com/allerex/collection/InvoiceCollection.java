/*
 * An ArrayList with two extras: total, which whoever fills the page sets, and the kept filter used
 * by matches. A null filter matches every item.
 */
package com.allerex.collection;

import java.util.ArrayList;
import java.util.function.Predicate;

/**
 * One page of items read with a filter (Invoice.query, Client.query). total is the number of items that meet
 * the filter in the whole store; matches tells whether an item (for example an edited one) still meets it.
 */
public class InvoiceCollection<T> extends ArrayList<T> {
	private static final long serialVersionUID = 1L;

	private final Predicate<? super T> filter;
	public int total;

	public InvoiceCollection(Predicate<? super T> filter) {
		this.filter = filter;
	}

	public boolean matches(T item) {
		return filter == null || filter.test(item);
	}
}
