/*
 * Uses the header's data as a hover flag, Boolean.TRUE while the pointer is inside and null once
 * it leaves, and redraws after each change.
 */
package com.allerex.ui;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.widgets.Composite;

/**
 * Marks the header as under the pointer (its data) for HeaderPaintListener.
 */
final class HeaderMouseTrackListener extends MouseTrackAdapter {

  private ComboBox combo;
  private Composite header;

  HeaderMouseTrackListener(ComboBox combo, Composite header) {
    this.combo = combo;
    this.header = header;
  }

  @Override
  public final void mouseEnter(MouseEvent event) {
    header.setData( Boolean.TRUE );
    header.redraw();
  }

  @Override
  public final void mouseExit(MouseEvent event) {
    header.setData( null );
    // Leaving also cancels a pending press, so a release after coming back does not pick the
    // header.
    combo.headerPressed = false;
    header.redraw();
  }
}
