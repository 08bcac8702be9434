/*
 * One listener for the combo's parts and its shell, dispatching by source widget to the combo's
 * popup, arrow or own handler.
 */
package com.allerex.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Routes events to the part they belong to: the popup, the arrow or the combo itself. The
 * shell's Deactivate means focus left the combo; it is handled once the deactivation is over.
 */
final class ComboEventListener implements Listener {

  private ComboBox combo;

  ComboEventListener(ComboBox combo) {
    this.combo = combo;
  }

  public final void handleEvent(Event event) {
    if( event.widget == combo.popup ) {
      combo.popupEvent( event );
    } else if( event.widget == combo.arrow ) {
      combo.arrowEvent( event );
    } else if( event.widget == combo ) {
      combo.comboEvent( event );
    } else if( event.type == SWT.Deactivate && event.widget == combo.getShell() ) {
      // Deferred with asyncExec, so the focus-out runs after the current deactivation event has
      // been handled.
      combo.getDisplay().asyncExec( new Runnable() {
        public void run() {
          combo.handleFocus( SWT.FocusOut );
        }
      } );
    }
  }
}
