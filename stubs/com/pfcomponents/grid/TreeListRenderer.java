// Small stand-in for the outside PF Components grid library, written from this project's callers.
package com.pfcomponents.grid;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Paints the cells of a TreeListView (TreeListView.setRenderer). Subclasses override either method;
 * drawBackground runs first for each cell, then drawCell.
 */
public class TreeListRenderer {

	/** Fills the cell: the selection colour for a selected row, else the grid's background. */
	public void drawBackground(GC gc, Rectangle bounds, TreeListRow row, boolean selected) {
		gc.setBackground(selected ? row.getView().getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION)
				: row.getView().getBackground());
		gc.fillRectangle(bounds);
	}

	/** Draws the cell's content (its image, then its text) in the row's text colour. */
	public void drawCell(GC gc, Rectangle bounds, TreeListCell cell, boolean selected) {
		TreeListView view = cell.getRow().getView();
		gc.setForeground(selected ? view.getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT) : view.getForeground());
		cell.paint(gc, bounds);
	}
}
