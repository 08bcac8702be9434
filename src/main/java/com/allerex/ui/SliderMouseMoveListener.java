/*
 * Maps each pointer move over the swatch area to a ComboItem through SliderPaintListener.indexAt
 * and keeps it in combo.hoverItem, which the paint listener outlines.
 */
package com.allerex.ui;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;

/**
 * Tracks the swatch under the pointer.
 */
final class SliderMouseMoveListener implements MouseMoveListener {

  private ComboBox combo;

  SliderMouseMoveListener(ComboBox combo) {
    this.combo = combo;
  }

  public final void mouseMove(MouseEvent event) {
    int index = SliderPaintListener.indexAt( combo, event.x, event.y );
    ComboItem item = index < 0 ? null : combo.items[ index ];
    // Redraws only when the hovered item changes, so moves within one cell cause no repaint.
    if( item != combo.hoverItem ) {
      combo.hoverItem = item;
      combo.sliderArea.redraw();
    }
  }
}
