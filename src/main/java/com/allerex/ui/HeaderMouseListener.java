/*
 * Acts only on a full left-button click on the header. The press sets headerPressed, and a release
 * inside the client area then clears the selection, notifies the entry listeners and closes the
 * popup.
 */
package com.allerex.ui;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Composite;

/**
 * A click on the header clears the selection, tells the entry listeners (they get the default
 * image) and closes the popup.
 */
final class HeaderMouseListener extends MouseAdapter {

  private ComboBox combo;
  private Composite header;

  HeaderMouseListener(ComboBox combo, Composite header) {
    this.combo = combo;
    this.header = header;
  }

  @Override
  public final void mouseDown(MouseEvent event) {
    // A press with any other button clears the flag, so a right click never picks the header.
    combo.headerPressed = event.button == 1;
  }

  @Override
  public final void mouseUp(MouseEvent event) {
    if( combo.headerPressed && header.getClientArea().contains( event.x, event.y ) ) {
      combo.select( -1 );
      ComboBox.notifyEntryListeners( combo );
      combo.dropDown( false );
    }
    // Reset on every release, so the next click must start with a new press.
    combo.headerPressed = false;
  }
}
