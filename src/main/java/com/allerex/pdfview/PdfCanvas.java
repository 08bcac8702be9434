/*
 * Scrollable SWT canvas that shows one page of a PdfModel as an image, rendered by the PDF
 * renderer into an AWT buffer and then copied into an SWT Image. setModel registers a page
 * listener and calls refresh, which rebuilds the image for the model's page and zoom; setImage
 * then resets scrolling, resizes the scroll bars and redraws. Keys, mouse drags and scroll-bar
 * moves change the scroll selection and repaint at once, and scrolling past either end of the
 * vertical bar turns the page. The image is padded by 10 pixels, a figure shared by paintImage,
 * computeSize and the scroll-bar math.
 */
package com.allerex.pdfview;

import com.zenvetec.e2500.ui.Activator;
import com.allerex.model.PdfModel;
import com.sun.pdfview.PDFFile;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;

class PdfCanvas extends Canvas {

	/**
	 * A null device makes SWT use the current or default display.
	 */
	private static final Cursor PAN_CURSOR = new Cursor(null, SWT.CURSOR_SIZEALL);
	/**
	 * Direct palette whose red, green and blue masks match the 0x00RRGGBB layout of TYPE_INT_RGB,
	 * so the AWT pixel ints can be copied unchanged.
	 */
	private static final PaletteData palette = new PaletteData(0xff0000, 0x00ff00, 0x0000ff);

	private Image image;
	private PdfModel model;

	private Listener eventHandler = new CanvasEventHandler(this);
	private PageChangeListener pageListener = new PageListenerAdapter(this);
	/**
	 * Drag state: the pointer position and scroll selections are captured on a left-button press
	 * and used to pan on each mouse move.
	 */
	private boolean dragging;
	private int dragStartX;
	private int dragStartScrollX;
	private int dragStartY;
	private int dragStartScrollY;
	/**
	 * Set while updateScrollBars runs, so that a Resize raised by showing or hiding a bar does not
	 * re-enter it.
	 */
	private boolean updatingScrollBars;

	PdfCanvas(final Composite parent) {
		super(parent, SWT.H_SCROLL | SWT.V_SCROLL);

		addListener(SWT.Paint, eventHandler);
		addListener(SWT.MouseMove, eventHandler);
		addListener(SWT.MouseDown, eventHandler);
		addListener(SWT.MouseUp, eventHandler);
		addListener(SWT.KeyDown, eventHandler);
		addListener(SWT.Traverse, eventHandler);
		addListener(SWT.Resize, eventHandler);
		addListener(SWT.Dispose, eventHandler);

		// Arrow keys scroll by this 20 pixel step, and updateScrollBars subtracts it from the page
		// increment.
		final ScrollBar hbar = getHorizontalBar();
		hbar.setIncrement(20);
		hbar.addListener(SWT.Selection, eventHandler);

		final ScrollBar vbar = getVerticalBar();
		vbar.setIncrement(20);
		vbar.addListener(SWT.Selection, eventHandler);
	}

	protected final void handleEvent(final Event event) {
		if (isDisposed()) {
			return;
		}
		switch (event.type) {
		case SWT.Paint:
			paintImage(event.gc);
			break;
		case SWT.KeyDown: {
			switch (event.keyCode) {
			case SWT.PAGE_DOWN: {
				final ScrollBar vbar = getVerticalBar();
				final int currentValue = vbar.getSelection();
				// PAGE_DOWN: if the clamped selection did not move, the view is already at the
				// bottom, so the next page is shown from its top; otherwise only the scroll
				// changes.
				setVerticalScroll(currentValue + vbar.getPageIncrement());
				if (vbar.getSelection() == currentValue) {
					if (model.canGoNext()) {
						model.goToNextPage();
						setVerticalScroll(vbar.getMinimum());
						repaint();
					}
				} else {
					repaint();
				}
				break;
			}
			case SWT.PAGE_UP: {
				final ScrollBar vbar = getVerticalBar();
				final int currentValue = vbar.getSelection();
				setVerticalScroll(currentValue - vbar.getPageIncrement());
				if (vbar.getSelection() == currentValue) {
					if (model.canGoPrevious()) {
						model.goToPreviousPage();
						// The previous page opens at its bottom, so reading upward continues where
						// it left off.
						setVerticalScroll(vbar.getMaximum());
						repaint();
					}
				} else {
					repaint();
				}
				break;
			}
			case SWT.HOME:
				if (model.hasPreviousPage()) {
					model.goToFirstPage();
				}
				// HOME always returns to the top, even when the first page is already showing.
				setVerticalScroll(getVerticalBar().getMinimum());
				repaint();
				break;
			case SWT.END:
				if (model.hasNextPage()) {
					model.goToLastPage();
				}
				break;
			case SWT.ARROW_RIGHT:
				setHorizontalScroll(getHorizontalBar().getSelection() + getHorizontalBar().getIncrement());
				repaint();
				break;
			case SWT.ARROW_LEFT:
				setHorizontalScroll(getHorizontalBar().getSelection() - getHorizontalBar().getIncrement());
				repaint();
				break;
			// Same rule as PAGE_DOWN but with the 20 pixel step, so holding the arrow key runs
			// through the pages.
			case SWT.ARROW_DOWN: {
				final ScrollBar vbar = getVerticalBar();
				final int currentValue = vbar.getSelection();
				setVerticalScroll(currentValue + vbar.getIncrement());
				if (vbar.getSelection() == currentValue) {
					if (model.canGoNext()) {
						model.goToNextPage();
						setVerticalScroll(vbar.getMinimum());
						repaint();
					}
				} else {
					repaint();
				}
				break;
			}
			case SWT.ARROW_UP: {
				final ScrollBar vbar = getVerticalBar();
				final int currentValue = vbar.getSelection();
				setVerticalScroll(currentValue - vbar.getIncrement());
				if (vbar.getSelection() == currentValue) {
					if (model.canGoPrevious()) {
						model.goToPreviousPage();
						setVerticalScroll(vbar.getMaximum());
						repaint();
					}
				} else {
					repaint();
				}
				break;
			}
			}
			break;
		}
		case SWT.MouseDown:
			if (image != null) {
				if (event.button == 1) {
					dragging = true;
					dragStartX = event.x;
					dragStartScrollX = getHorizontalBar().getSelection();
					dragStartY = event.y;
					dragStartScrollY = getVerticalBar().getSelection();
					setCursor(PAN_CURSOR);
				}
			}
			break;
		case SWT.MouseMove:
			if (image != null) {
				if (dragging) {
					// Pans so the page follows the pointer: starting at x 100 with scroll 40 and
					// moving to x 130 gives scroll 10.
					setHorizontalScroll(dragStartScrollX - event.x + dragStartX);
					setVerticalScroll(dragStartScrollY - event.y + dragStartY);
					repaint();
				}
			}
			break;
		case SWT.MouseUp:
			if (image != null) {
				if (dragging) {
					dragging = false;
					setCursor(null);
				}
			}
			break;
		case SWT.Resize:
			resize();
			break;
		// The page image is disposed and the model no longer reaches this canvas; the cursor is shared.
		case SWT.Dispose:
			if (image != null) {
				image.dispose();
			}
			if (model != null) {
				model.removePageChangeListener(pageListener);
			}
			break;
		case SWT.Selection:
			repaint();
			break;
		case SWT.Traverse:
			// Lets traversal keys such as Tab move focus instead of being kept by the canvas.
			event.doit = true;
			break;
		}
	}

	protected void resize() {
		updateScrollBars();
	}

	private void repaint() {
		// Draws at once through a fresh GC instead of queueing a paint with redraw, and disposes
		// the GC afterwards.
		if (!isDisposed()) {
			final GC gc = new GC(this);
			paintImage(gc);
			gc.dispose();
		}
	}

	@Override
	public Point computeSize(final int wHint, final int hHint, final boolean changed) {
		// Without an image the preferred size falls back to 74 by 74, and computeTrim then adds
		// room for borders and scroll bars.
		final Point size = new Point(0, 0);
		final Rectangle bounds = getPaddedImageBounds();

		if (wHint != SWT.DEFAULT) {
			size.x = wHint;
		} else {
			if (bounds.width > 0) {
				size.x = bounds.width;
			} else {
				size.x = 74;
			}
		}
		if (hHint != SWT.DEFAULT) {
			size.y = hHint;
		} else {
			if (bounds.height > 0) {
				size.y = bounds.height;
			} else {
				size.y = 74;
			}
		}
		final Rectangle trim = computeTrim(0, 0, size.x, size.y);
		return new Point(trim.width, trim.height);
	}

	protected final void refresh() {
		// The old image is disposed first, so its native image is released whichever branch
		// follows.
		if (image != null) {
			image.dispose();
			image = null;
		}
		if (model == null) {
			setImage(null);
		} else if (model.isDocumentLoaded()) {
			final PDFFile pdf = model.getPdfFile();
			// Size is page size times zoom, truncated: a 612 by 792 page at 1.25 gives 765 by 990,
			// while the clip stays the unscaled page.
			final int imageWidth = (int) (pdf.getPage(model.getPageIndex()).getWidth() * model.getZoom());
			final int imageHeight = (int) (pdf.getPage(model.getPageIndex()).getHeight() * model.getZoom());
			final java.awt.Rectangle clip = new java.awt.Rectangle(0, 0,
					(int) pdf.getPage(model.getPageIndex()).getWidth(),
					(int) pdf.getPage(model.getPageIndex()).getHeight());

			java.awt.Image awtImage = pdf.getPage(model.getPageIndex()).getImage(imageWidth, imageHeight, clip, null,
					true, true);
			final BufferedImage image = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_RGB);
			final Graphics2D graphics = (Graphics2D) image.getGraphics();

			graphics.drawImage(awtImage, 0, 0, null);

			final GeneralPath page = new GeneralPath();
			page.moveTo(0, 0);
			page.lineTo(imageWidth, 0);
			page.lineTo(imageWidth, imageHeight);
			page.lineTo(0, imageHeight);
			page.closePath();

			final Color backgroundColor = Activator.getDefault().getColorRegistry()
					.get("background");
			graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			// Frames the page edge with strokes of width 10, 8, 6, 4 and 2 centred on the border,
			// so half of each lies inside the image. The wide pure light gray stroke goes first,
			// and each narrower one mixes in more background, up to 8/9 at s = 2, which leaves a
			// soft edge.
			for (int s = 10; s >= 2; s -= 2) {
				final float blend = (10 - s) / 9f;
				graphics.setColor(blendColors(java.awt.Color.LIGHT_GRAY, 1f - blend,
						new java.awt.Color(backgroundColor.getRed(), backgroundColor.getGreen(),
								backgroundColor.getBlue()), blend));
				graphics.setStroke(new BasicStroke(s));
				graphics.draw(page);
			}
			// getData copies the raster, whose int buffer holds one 0x00RRGGBB value per pixel,
			// row by row; setPixels writes these into the 32 bit ImageData.
			final int[] pixels = ((DataBufferInt) image.getData().getDataBuffer()).getData();

			final ImageData imageData = new ImageData(image.getWidth(), image.getHeight(),
					32, palette);
			imageData.setPixels(0, 0, pixels.length, pixels, 0);
			setImage(new Image(getDisplay(), imageData));

		} else {
			setImage(null);
		}
		// Focus moves here so that paging and arrow keys reach the canvas after every render.
		setFocus();
	}

	private static java.awt.Color blendColors(java.awt.Color color1, final float blend1, java.awt.Color color2,
			final float blend2) {
		// getComponents returns red, green, blue and alpha in the range 0 to 1, and each is
		// replaced by the weighted sum. With weights summing to 1, as in refresh, the result stays
		// in range and stays opaque.
		final float[] colors1 = color1.getComponents(null);
		final float[] colors2 = color2.getComponents(null);

		for (int i = 0; i < colors1.length; i++) {
			colors1[i] = colors1[i] * blend1 + colors2[i] * blend2;
		}
		return new java.awt.Color(colors1[0], colors1[1], colors1[2], colors1[3]);
	}

	/**
	 * Leaves the earlier model, registers for page changes, then renders at once.
	 */
	public final void setModel(final PdfModel model) {
		if (this.model != null) {
			this.model.removePageChangeListener(pageListener);
		}
		this.model = model;
		if (model != null) {
			model.addPageChangeListener(pageListener);
		}
		refresh();
	}

	private void paintImage(final GC gc) {
		if (isDisposed()) {
			return;
		}
		if (image != null) {

			final Rectangle r = image.getBounds();

			final Rectangle canvasSize = getClientArea();

			// A narrower image is centred; a wider one sits at 5 pixels (half the padding) minus
			// the scroll, and the uncovered strips beside it are filled with the GC background.
			// Example: client 800, image 1000 and scroll 0 give cx 5 and a 5 pixel strip on the
			// left.
			int cx;
			if (r.width <= canvasSize.width) {
				cx = (canvasSize.width - r.width) / 2;
			} else {
				cx = 5 - getHorizontalBar().getSelection();
				if (cx > 0) {
					gc.fillRectangle(0, 0, cx, canvasSize.height);
				}
				if (cx + r.width < canvasSize.width) {
					gc.fillRectangle(cx + r.width, 0, canvasSize.width - cx - r.width, canvasSize.height);
				}
			}
			int cy;
			if (r.height <= canvasSize.height) {
				cy = (canvasSize.height - r.height) / 2;
			} else {
				cy = 5 - getVerticalBar().getSelection();
				if (cy > 0) {
					gc.fillRectangle(0, 0, canvasSize.width, cy);
				}
				if (cy + r.height < canvasSize.height) {
					gc.fillRectangle(0, cy + r.height, canvasSize.width, canvasSize.height - cy - r.height);
				}
			}
			gc.drawImage(image, cx, cy);

		}
	}

	private void setImage(final Image image) {
		if (isDisposed()) {
			return;
		}
		this.image = image;

		// A new image always starts scrolled to the top left.
		getHorizontalBar().setSelection(0);
		getVerticalBar().setSelection(0);

		updateScrollBars();
		redraw();
	}

	private void updateScrollBars() {
		if (!updatingScrollBars) {
			updatingScrollBars = true;
			try {
				final Rectangle bounds = getPaddedImageBounds();

				final ScrollBar hbar = getHorizontalBar();
				final ScrollBar vbar = getVerticalBar();

				// The horizontal bar is decided first without the vertical bar; if the vertical
				// bar then turns out to be needed, the narrower width is checked again.
				boolean hbarVisible = needsHorizontalScrollBar(bounds.width, false);
				boolean vbarVisible = vbar != null
						&& bounds.height > (getBounds().height - 2 * getBorderWidth()
								- (hbarVisible && hbar != null ? hbar.getSize().y : 0));
				if (!hbarVisible && vbarVisible) {
					hbarVisible = needsHorizontalScrollBar(bounds.width, true);
				}

				if (hbar != null) {
					hbar.setVisible(hbarVisible);
					if (!hbarVisible) {
						hbar.setSelection(0);
					}
				}
				if (vbar != null) {
					vbar.setVisible(vbarVisible);
					if (!vbarVisible) {
						vbar.setSelection(0);
						// A hidden bar must not scroll, so paging keys turn the page at once.
						vbar.setMaximum(vbar.getThumb());
					}
				}

				final Point size = getSize();
				final Rectangle clientArea = getClientArea();

				if (hbarVisible) {
					// One page step is the client width less one 20 pixel step, so paging keeps
					// that much overlap.
					hbar.setPageIncrement(clientArea.width - hbar.getIncrement());
					// The maximum is the padded image plus the trim, and the thumb is the whole
					// control size but never more than the maximum.
					final int hmax = bounds.width + (size.x - clientArea.width);
					hbar.setMaximum(hmax);
					hbar.setThumb(size.x > hmax ? hmax : size.x);
				}
				if (vbarVisible) {
					vbar.setPageIncrement(clientArea.height - vbar.getIncrement());
					final int vmax = bounds.height + (size.y - clientArea.height);
					vbar.setMaximum(vmax);
					vbar.setThumb(size.y > vmax ? vmax : size.y);
				}

			} finally {
				updatingScrollBars = false;
			}
		}
	}

	/**
	 * Space for the page: the bounds minus both borders and the 10 pixel padding, ignoring scroll
	 * bars.
	 */
	public final Point getViewportSize() {
		final Rectangle bounds = getBounds();
		final int borderWidth = getBorderWidth();
		return new Point(bounds.width - 2 * borderWidth - 10, bounds.height - 2 * borderWidth - 10);
	}

	/**
	 * Same as getViewportSize, then less the space of each bar that the given image size would
	 * need. Example: a 400 by 300 viewport and a 390 by 500 image take the vertical bar first; if
	 * that bar is 17 wide, the 390 width no longer fits in 383, so the horizontal bar height is
	 * removed too.
	 */
	public final Point getAdjustedViewportSize(final int imageWidth, final int imageHeight) {
		final Rectangle bounds = getBounds();
		final int borderWidth = getBorderWidth();
		final Point point = new Point(bounds.width - 2 * borderWidth - 10, bounds.height - 2 * borderWidth - 10);
		boolean hbarTaken = false;
		boolean vbarTaken = false;

		if (imageWidth > point.x) {
			point.y -= getHorizontalBar().getSize().y;
			hbarTaken = true;
		}
		if (imageHeight > point.y) {
			point.x -= getVerticalBar().getSize().x;
			vbarTaken = true;
		}
		if (vbarTaken && !hbarTaken && imageWidth > point.x) {
			point.y -= getHorizontalBar().getSize().y;
		}
		return point;
	}

	private void setHorizontalScroll(final int scroll) {
		final ScrollBar hbar = getHorizontalBar();
		// Clamps to the bar's range, and SWT further limits the selection to maximum minus thumb,
		// which the paging keys compare against.
		hbar.setSelection(Math.max(hbar.getMinimum(), Math.min(scroll, hbar.getMaximum())));
	}

	private void setVerticalScroll(final int scroll) {
		final ScrollBar vbar = getVerticalBar();
		vbar.setSelection(Math.max(vbar.getMinimum(), Math.min(scroll, vbar.getMaximum())));
	}

	private boolean needsHorizontalScrollBar(final int imageWidth, final boolean vbarVisible) {
		if (getHorizontalBar() == null) {
			return false;
		}
		final Rectangle bounds = getBounds();
		final int borderWidth = getBorderWidth();
		bounds.width -= 2 * borderWidth;
		final ScrollBar vbar = getVerticalBar();
		if (vbarVisible && vbar != null) {
			bounds.width -= vbar.getSize().x;
		}
		return imageWidth > bounds.width;
	}

	/**
	 * Image bounds plus 10 each way, 5 per side, or an empty rectangle when there is no image.
	 */
	private Rectangle getPaddedImageBounds() {
		if (image != null) {
			final Rectangle bounds = image.getBounds();
			bounds.width += 10;
			bounds.height += 10;
			return bounds;
		}
		return new Rectangle(0, 0, 0, 0);
	}
}
