/*
 * Forwards every event it is registered for, unchanged, to the PdfCanvas given at construction, so
 * the canvas keeps all its event handling in one method.
 */
package com.allerex.pdfview;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Hands the canvas's and its scroll bars' events to PdfCanvas.handleEvent.
 */
final class CanvasEventHandler implements Listener {

	private final PdfCanvas canvas;

	CanvasEventHandler(final PdfCanvas canvas) {
		this.canvas = canvas;
	}

	@Override
	public final void handleEvent(final Event event) {
		canvas.handleEvent(event);
	}
}
