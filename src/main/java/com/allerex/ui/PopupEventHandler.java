/*
 * Handles only Close and Deactivate of the popup shell; both end in hiding it with
 * dropDown(false), and other event types are ignored.
 */
package com.allerex.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Closing the popup only hides it, as does deactivating it. Paint and Dispose need nothing here:
 * the popup is disposed with the button's shell, and its children with it.
 */
final class PopupEventHandler implements Listener {

  private CheckedDropDown<?> owner;

  PopupEventHandler(CheckedDropDown<?> owner) {
    this.owner = owner;
  }

  public final void handleEvent(Event event) {
    switch( event.type ) {
      case SWT.Close:
        // Vetoing the close keeps the shell alive so it can be shown again; an unvetoed close
        // would dispose the popup.
        event.doit = false;
        // fall through: a vetoed close hides the popup
      case SWT.Deactivate:
        owner.dropDown( false );
        break;
    }
  }
}
