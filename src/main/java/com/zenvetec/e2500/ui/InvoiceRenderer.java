/*
 * Grid renderer that fills the category cell of an invoice row with that category's colour, then
 * lets the base renderer draw the cell as usual.
 */
package com.zenvetec.e2500.ui;

import com.pfcomponents.grid.TreeListCell;
import com.pfcomponents.grid.TreeListRenderer;

import dominio.Invoice;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;

/** Paints TableView's rows; an invoice's category cell is filled with the category's colour. */
final class InvoiceRenderer extends TreeListRenderer {

    /**
     * View index of the category column, the same index that FacturaLabelProvider uses for the
     * category name.
     */
    private static final int CATEGORY_COLUMN = 7;

    @Override
    public void drawCell (GC gc, Rectangle bounds, TreeListCell cell, boolean selected) {
        Invoice invoice = (Invoice) cell.getData();
        // Selected rows keep the base renderer's look, and rows without a category get no fill.
        if (!selected && invoice.getCategory() != null
                && cell.getRow().getView().indexOf (cell.getColumn()) == CATEGORY_COLUMN) {
            int rgb = invoice.getCategory().getColor();
            // The colour is packed as 0xRRGGBB: for example, 0x3366CC splits into red 0x33, green
            // 0x66 and blue 0xCC.
            gc.setBackground (new Color ((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF));
            // The fill is inset one pixel on every side of the cell bounds, before super.drawCell
            // draws the cell.
            gc.fillRectangle (bounds.x + 1, bounds.y + 1, bounds.width - 2, bounds.height - 2);
        }
        super.drawCell (gc, bounds, cell, selected);
    }
}
