/*
 * Paints the popup header. While it is hovered, the header gets an outline in the list selection
 * colour; the palette's default image then goes 4 px from the left and the "Sin color" label 4 px
 * after it, both centred vertically.
 */
package com.allerex.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

/**
 * The popup's header is the "no colour" entry: the default image and its label, outlined while
 * the pointer is over it (the header's data is then Boolean.TRUE).
 */
final class HeaderPaintListener implements PaintListener {

  private ComboBox combo;
  private Composite header;

  HeaderPaintListener(ComboBox combo, Composite header) {
    this.combo = combo;
    this.header = header;
  }

  public final void paintControl(PaintEvent event) {
    GC gc = event.gc;
    Rectangle area = header.getClientArea();
    if( Boolean.TRUE.equals( header.getData() ) ) {
      gc.setForeground( header.getDisplay().getSystemColor( SWT.COLOR_LIST_SELECTION ) );
      // Width and height less one keep the 1 px outline inside the client area.
      gc.drawRectangle( 0, 0, area.width - 1, area.height - 1 );
    }
    gc.drawImage( ColorPalette.getInstance().getDefaultImage(), 4, ( area.height - ComboBox.IMAGE_SIZE ) / 2 );
    gc.setFont( combo.getFont() );
    gc.setForeground( header.getDisplay().getSystemColor( SWT.COLOR_BLACK ) );
    // Text x is 8 + IMAGE_SIZE, leaving 4 px after the image, and y centres the font's line
    // height: a 24 px header with a 15 px font gives 4. The true flag draws the text without
    // filling its background.
    gc.drawString( "Sin color", 8 + ComboBox.IMAGE_SIZE, ( area.height - gc.getFontMetrics().getHeight() ) / 2, true );
  }
}
