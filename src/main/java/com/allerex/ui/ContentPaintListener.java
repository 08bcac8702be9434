/*
 * Draws nothing while no item is selected. Otherwise it draws the swatch 3 px from the left and
 * centred vertically: an area 10 px taller than IMAGE_SIZE gives y 5.
 */
package com.allerex.ui;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;

/**
 * Paints the selected swatch at the left of the content area, centred in its height.
 */
final class ContentPaintListener implements PaintListener {

  private ComboBox combo;

  ContentPaintListener(ComboBox combo) {
    this.combo = combo;
  }

  public final void paintControl(PaintEvent event) {
    if( combo.selectedItem != null ) {
      int height = combo.contentArea.getClientArea().height;
      event.gc.drawImage( combo.selectedItem.image, 3, ( height - ComboBox.IMAGE_SIZE ) / 2 );
    }
  }
}
