/*
 * A press of any mouse button on the content area toggles the popup, using the combo's current
 * dropped state.
 */
package com.allerex.ui;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

/**
 * A click on the shown swatch opens the popup, or closes it, as the arrow does.
 */
final class ContentMouseListener extends MouseAdapter {

  private ComboBox combo;

  ContentMouseListener(ComboBox combo) {
    this.combo = combo;
  }

  @Override
  public final void mouseDown(MouseEvent event) {
    combo.dropDown( !combo.isDropped() );
  }
}
