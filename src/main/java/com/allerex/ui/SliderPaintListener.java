/*
 * Painting and hit testing share one grid geometry: square cells of CELL pixels, COLUMNS per row,
 * offset by MARGIN, filled in the order of combo.items.
 */
package com.allerex.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;

/**
 * Paints the swatches as a grid, COLUMNS per row, and outlines the selected one and the one
 * under the pointer.
 */
final class SliderPaintListener implements PaintListener {

  static final int COLUMNS = 5;
  /**
   * Each cell is the image plus 3 pixels of gap, which leaves room for the one-pixel outline
   * around it.
   */
  static final int CELL = ComboBox.IMAGE_SIZE + 3;
  static final int MARGIN = 2;

  private ComboBox combo;

  SliderPaintListener(ComboBox combo) {
    this.combo = combo;
  }

  /**
   * The palette index of the swatch cell at x, y, or -1 outside the grid.
   */
  static int indexAt(ComboBox combo, int x, int y) {
    if( x < MARGIN || y < MARGIN ) return -1;
    // With CELL written c, x = MARGIN + 2c falls in column 2; a y in the second row adds COLUMNS,
    // so the index is 5 + 2 = 7.
    int column = ( x - MARGIN ) / CELL;
    int index = ( y - MARGIN ) / CELL * COLUMNS + column;
    // A point right of the fifth column, or in a short last row past the final item, gives -1.
    // Points in the gap between cells still count as the cell to their upper left.
    return column < COLUMNS && index < combo.items.length ? index : -1;
  }

  public final void paintControl(PaintEvent event) {
    for( int i = 0; i < combo.items.length; i++ ) {
      int x = MARGIN + i % COLUMNS * CELL;
      int y = MARGIN + i / COLUMNS * CELL;
      event.gc.drawImage( combo.items[ i ].image, x, y );
      if( combo.items[ i ] == combo.hoverItem || combo.items[ i ] == combo.selectedItem ) {
        // When an item is both hovered and selected, the hover colour is used.
        int color = combo.items[ i ] == combo.hoverItem ? SWT.COLOR_LIST_SELECTION : SWT.COLOR_DARK_GRAY;
        event.gc.setForeground( event.display.getSystemColor( color ) );
        // The outline starts one pixel outside the image, and drawRectangle covers width + 1
        // pixels, so IMAGE_SIZE + 1 frames the image exactly.
        event.gc.drawRectangle( x - 1, y - 1, ComboBox.IMAGE_SIZE + 1, ComboBox.IMAGE_SIZE + 1 );
      }
    }
  }
}
