/*
 * Display-wide FocusIn filter: when focus lands on any control in the combo's shell, the combo
 * gets a FocusOut. Events after disposal and events from widgets that are not Controls are
 * ignored.
 */
package com.allerex.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Display filter for FocusIn: focus going to another control of the combo's shell means focus
 * left the combo.
 */
final class ComboFilterListener implements Listener {

  private ComboBox combo;

  ComboFilterListener(ComboBox combo) {
    this.combo = combo;
  }

  public final void handleEvent(Event event) {
    if( combo.isDisposed() || !( event.widget instanceof Control ) ) return;
    if( ( (Control) event.widget ).getShell() == combo.getShell() ) {
      combo.handleFocus( SWT.FocusOut );
    }
  }
}
