package com.allerex.pdfview;

import java.util.EventObject;

/**
 * A change of what a PdfModel shows; the source is the model.
 */
public final class PageChangeEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public PageChangeEvent(final Object source) {
		super(source);
	}
}
