/*
 * Bridges model notifications to the canvas: every pageChanged call, whatever changed, leads to a
 * full canvas refresh.
 */
package com.allerex.pdfview;

/**
 * Renders the canvas again when its model's page changes.
 */
final class PageListenerAdapter implements PageChangeListener {

	private final PdfCanvas canvas;

	PageListenerAdapter(final PdfCanvas canvas) {
		this.canvas = canvas;
	}

	@Override
	public final void pageChanged() {
		canvas.refresh();
	}
}
