// Small stand-in for the outside PF Components widgets library, written from this project's callers.
package com.pfcomponents.common.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Paints a ButtonEx (ButtonEx.setRenderer). paint calls drawBackground, drawContent and, for a
 * button with a split area, drawSplitArea; subclasses override any of them, and computeSize.
 */
public class ButtonExRenderer {

	/** Room for the image and text plus padding; at least 80 x 24. */
	public Point computeSize(ButtonEx button, GC gc) {
		Point t = gc.textExtent(button.getText());
		Image image = getImage(button);
		int w = t.x + 20, h = t.y + 10;
		if (image != null) {
			Rectangle ib = image.getBounds();
			w += ib.width + (t.x > 0 ? 5 : 0);
			h = Math.max(h, ib.height + 8);
		}
		if (button.hasSplitArea()) {
			w += ButtonEx.SPLIT_WIDTH;
		}
		return new Point(Math.max(w, 80), Math.max(h, 24));
	}

	public void paint(GC gc, ButtonEx button) {
		Rectangle r = button.getClientArea();
		gc.setAntialias(SWT.ON);
		drawBackground(gc, button, r);
		Rectangle content = new Rectangle(r.x, r.y, r.width - (button.hasSplitArea() ? ButtonEx.SPLIT_WIDTH : 0), r.height);
		drawContent(gc, button, content);
		if (button.hasSplitArea()) {
			drawSplitArea(gc, button, new Rectangle(content.x + content.width, r.y, ButtonEx.SPLIT_WIDTH, r.height));
		}
		if (button.isFocusControl()) {
			gc.setForeground(button.getDisplay().getSystemColor(SWT.COLOR_WIDGET_DARK_SHADOW));
			gc.drawFocus(r.x + 3, r.y + 3, r.width - 6, r.height - 6);
		}
	}

	/** A rounded box with a vertical gradient, darker while pressed, lighter under the mouse. */
	protected void drawBackground(GC gc, ButtonEx button, Rectangle r) {
		Color top = button.getDisplay().getSystemColor(button.isPressed() ? SWT.COLOR_WIDGET_NORMAL_SHADOW
				: button.isHover() ? SWT.COLOR_WIDGET_HIGHLIGHT_SHADOW : SWT.COLOR_WIDGET_LIGHT_SHADOW);
		Color bottom = button.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
		gc.setBackground(button.getBackground());
		gc.fillRectangle(r);
		gc.setForeground(top);
		gc.setBackground(bottom);
		gc.fillGradientRectangle(r.x + 1, r.y + 1, r.width - 2, r.height - 2, true);
		gc.setForeground(button.getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
		gc.drawRoundRectangle(r.x, r.y, r.width - 1, r.height - 1, 6, 6);
	}

	/** The image (if any) and the text, centred; greyed when the button is disabled. */
	protected void drawContent(GC gc, ButtonEx button, Rectangle r) {
		Image image = getImage(button);
		Point t = gc.textExtent(button.getText());
		int iw = image == null ? 0 : image.getBounds().width + (t.x > 0 ? 5 : 0);
		int x = r.x + (r.width - iw - t.x) / 2;
		if (image != null) {
			gc.drawImage(image, x, r.y + (r.height - image.getBounds().height) / 2);
		}
		gc.setForeground(button.getEnabled() ? button.getForeground() : button.getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
		gc.drawText(button.getText(), x + iw, r.y + (r.height - t.y) / 2, true);
	}

	/** A separator line and a down arrow. */
	protected void drawSplitArea(GC gc, ButtonEx button, Rectangle r) {
		gc.setForeground(button.getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
		gc.drawLine(r.x, r.y + 4, r.x, r.y + r.height - 5);
		gc.setBackground(button.getEnabled() ? button.getForeground() : button.getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
		int cx = r.x + r.width / 2, cy = r.y + r.height / 2;
		gc.fillPolygon(new int[] { cx - 4, cy - 2, cx + 4, cy - 2, cx, cy + 2 });
	}

	/** The image drawn: the button's own. Renderers that bring an image override this. */
	protected Image getImage(ButtonEx button) {
		return button.getImage();
	}
}
