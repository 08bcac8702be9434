/*
 * Mouse listener on ComboBox's swatch area: a press records in combo.swatchPressed whether it was
 * the left button, and only a release after such a press maps the point to a swatch through
 * SliderPaintListener.indexAt.
 */
package com.allerex.ui;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

/**
 * Releasing the left button over a swatch picks it: it becomes the selection, the entry listeners
 * get its image and the popup closes.
 */
final class SliderMouseListener extends MouseAdapter {

  private ComboBox combo;

  SliderMouseListener(ComboBox combo) {
    this.combo = combo;
  }

  @Override
  public final void mouseDown(MouseEvent event) {
    combo.swatchPressed = event.button == 1;
  }

  @Override
  public final void mouseUp(MouseEvent event) {
    if( !combo.swatchPressed ) return;
    // The flag is cleared first, so a second release without a new press does nothing; a release
    // outside the grid leaves the popup open.
    combo.swatchPressed = false;
    int index = SliderPaintListener.indexAt( combo, event.x, event.y );
    if( index >= 0 ) {
      combo.select( index );
      ComboBox.notifyEntryListeners( combo );
      combo.dropDown( false );
    }
  }
}
