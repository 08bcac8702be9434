// Small stand-in for the outside PF Components grid library, written from this project's callers.
package com.pfcomponents.grid;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;

/**
 * One cell of a row. The grid gives it the label provider's text and image for its column and
 * hands it the mouse-downs that fall on it.
 */
public class TreeListCell {
	private final TreeListRow row;
	TreeListColumn column;
	private String text = "";
	private Image image;

	public TreeListCell(TreeListRow row) {
		this.row = row;
	}

	public TreeListRow getRow() {
		return row;
	}

	/** The row's element. */
	public Object getData() {
		return row.getData();
	}

	public TreeListColumn getColumn() {
		return column;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	/** Called by the grid when the mouse goes down on this cell; the base cell does nothing. */
	public void onMouseDown(MouseEvent event) {
	}

	/** Draws the image, then the text, left aligned and vertically centred, in the gc's colours. */
	public void paint(GC gc, Rectangle b) {
		int x = b.x + 3;
		if (image != null && !image.isDisposed()) {
			Rectangle ib = image.getBounds();
			gc.drawImage(image, x, b.y + (b.height - ib.height) / 2);
			x += ib.width + 3;
		}
		if (!text.isEmpty()) {
			gc.drawString(text, x, b.y + (b.height - gc.getFontMetrics().getHeight()) / 2, true);
		}
	}
}
