/*
 * Holds a PDF file, a 1-based page index and a zoom factor for the one PdfCanvas it creates, and
 * notifies page-change listeners after each change. Zoom is either custom or derived by zoomMode
 * from the page and the canvas viewport, then clamped between the first and last zoom step, 0.5
 * and 2.0. Page and document changes recompute the zoom, because a fit mode depends on the page
 * size. Fit modes read the canvas, so createControl must run before one is selected.
 */
package com.allerex.pdfview;

import com.allerex.model.PdfModel;
import com.sun.pdfview.PDFFile;

import javax.swing.event.EventListenerList;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public final class PdfController implements PdfModel {

	private static final double[] ZOOM_STEPS = { 0.5, 0.75, 1.0, 1.25, 1.5, 1.75, 2.0 };

	private EventListenerList listenerList = new EventListenerList();
	private PDFFile pdfFile;
	private double zoom = 1.0;
	private double[] zoomSteps = ZOOM_STEPS;
	// 0 = custom zoom
	private int zoomMode = 0;
	private int pageIndex = 1;
	private PdfCanvas canvas;

	public final void setPdfFile(final PDFFile pdfFile) {
		this.pdfFile = pdfFile;
		// With no document the page count is 0, and this yields 0; otherwise a stale index is
		// pulled back into the range 1 to the count.
		pageIndex = Math.min(Math.max(1, pageIndex), getPageCount());
		clampZoom(computeZoom());
		fireChanged();
	}

	@Override
	public final PDFFile getPdfFile() {
		return pdfFile;
	}

	@Override
	public final boolean isDocumentLoaded() {
		return pdfFile != null;
	}

	public final void setZoom(final double zoom) {
		applyZoom(zoom, false);
	}

	final void applyZoom(final double zoom, final boolean keepMode) {
		if (!isDocumentLoaded()) {
			return;
		}
		// The request is compared with the current zoom before clamping, so repeats within 0.00001
		// fire nothing; keepMode lets a caller keep the current mode instead of falling back to
		// custom.
		if (Math.abs(zoom - this.zoom) > 0.00001) {
			clampZoom(zoom);
			if (!keepMode) {
				zoomMode = 0;
			}
			fireChanged();
		}
	}

	private void clampZoom(final double zoom) {
		// Example: a fit result of 0.3 becomes 0.5, and 2.6 becomes 2.0.
		this.zoom = Math.min(Math.max(zoom, zoomSteps[0]), zoomSteps[zoomSteps.length - 1]);
	}

	@Override
	public final double getZoom() {
		return zoom;
	}

	public final void setZoomMode(final int mode) {
		if (!isDocumentLoaded()) {
			return;
		}
		if (mode != zoomMode) {
			zoomMode = mode;
			clampZoom(computeZoom());
			fireChanged();
		}
	}

	final double computeZoom() {
		double zoom = 0;
		int pageWidth = 0;
		int pageHeight = 0;

		if (pdfFile != null) {
			pageHeight = (int) pdfFile.getPage(pageIndex).getHeight();
			pageWidth = (int) pdfFile.getPage(pageIndex).getWidth();
		}

		// With no document there is no page to fit, so the zoom stays.
		switch (pdfFile == null ? 0 : zoomMode) {
		case 1: // actual size
			zoom = 1;
			break;
		case 2: // fit to width
			// Two passes: the first fits the bare viewport, and the second refits after removing
			// the bars that the page at that zoom would need. Example: a viewport 600 wide and a
			// page 612 wide give 0.98; if the scaled height then needs a 17 pixel vertical bar,
			// 583 gives 0.95.
			zoom = ratio(canvas.getViewportSize().x, pageWidth);
			zoom = ratio(canvas.getAdjustedViewportSize((int) (pageWidth * zoom), (int) (pageHeight * zoom)).x,
					pageWidth);
			break;
		case 3: // fit to height
			zoom = ratio(canvas.getViewportSize().y, pageHeight);
			zoom = ratio(canvas.getAdjustedViewportSize((int) (pageWidth * zoom), (int) (pageHeight * zoom)).y,
					pageHeight);
			break;
		case 4: // fit whole page
			final Point size = canvas.getViewportSize();
			// Taking the smaller ratio keeps both dimensions inside the viewport.
			zoom = Math.min(ratio(size.x, pageWidth), ratio(size.y, pageHeight));
			break;
		default:
			zoom = this.zoom;
		}
		return zoom;
	}

	private static double ratio(final int a, final int b) {
		// Integer division truncates to two decimals: 600 over 612 is 60000 / 612 = 98, so 0.98.
		return a * 100 / b / 100.0;
	}

	public final int getPageCount() {
		return pdfFile == null ? 0 : pdfFile.getNumPages();
	}

	@Override
	public final int getPageIndex() {
		return pageIndex;
	}

	/**
	 * Clamps to 1 through the page count. Navigation below treats 1 as the first page and the page
	 * count as the last.
	 */
	public final void setPageIndex(final int index) {
		if (index != pageIndex) {
			pageIndex = Math.min(Math.max(1, index), getPageCount());
			clampZoom(computeZoom());
			fireChanged();
		}
	}

	@Override
	public final boolean hasPreviousPage() {
		return isDocumentLoaded() && pageIndex > 1;
	}

	@Override
	public final void goToFirstPage() {
		if (hasPreviousPage()) {
			setPageIndex(1);
		}
	}

	@Override
	public final boolean hasNextPage() {
		return isDocumentLoaded() && pageIndex < getPageCount();
	}

	@Override
	public final void goToLastPage() {
		if (hasNextPage()) {
			setPageIndex(getPageCount());
		}
	}

	@Override
	public final boolean canGoNext() {
		return isDocumentLoaded() && pageIndex < getPageCount();
	}

	@Override
	public final void goToNextPage() {
		if (canGoNext()) {
			setPageIndex(pageIndex + 1);
		}
	}

	@Override
	public final boolean canGoPrevious() {
		return isDocumentLoaded() && pageIndex > 1;
	}

	@Override
	public final void goToPreviousPage() {
		if (canGoPrevious()) {
			setPageIndex(pageIndex - 1);
		}
	}

	@Override
	public final void addPageChangeListener(final PageChangeListener listener) {
		listenerList.add(PageChangeListener.class, listener);
	}

	@Override
	public final void removePageChangeListener(final PageChangeListener listener) {
		listenerList.remove(PageChangeListener.class, listener);
	}

	private void fireChanged() {
		final Object[] listeners = listenerList.getListenerList();
		// EventListenerList stores class and listener in alternating slots, so walking the pairs
		// from the end notifies the most recently registered listener first.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == PageChangeListener.class) {
				((PageChangeListener) listeners[i + 1]).pageChanged();
			}
		}
	}

	public final Control createControl(final Composite parent) {
		// Only the first call builds the canvas, and setModel registers it for page changes and
		// renders; later calls return the same control.
		if (canvas == null) {
			canvas = new PdfCanvas(parent);
			canvas.setModel(this);
		}
		return canvas;
	}
}
