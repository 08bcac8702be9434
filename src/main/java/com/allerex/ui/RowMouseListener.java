/*
 * Updates a CheckedDropDown's selection when a check cell is pressed, then notifies its listeners.
 */
package com.allerex.ui;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class RowMouseListener implements MouseListener {

  private CheckedDropDown owner;

  RowMouseListener(CheckedDropDown owner) {
    this.owner = owner;
  }

  public final void mouseDoubleClick( MouseEvent event ) {
    // Ignore
  }

  public final void mouseUp( MouseEvent event ) {
    // Ignore
  }

  @Override
  public final void mouseDown( MouseEvent event ) {
    // event.data is the RowData set by CheckBoxRowCell. A checked state stores the element under
    // its id, and an unchecked state removes that id.
    RowData data = (RowData)event.data;
    Element<?> element = (Element<?>)data.element;
    if( data.checked ) {
      this.owner.selected.put(element.getId(), element);
    } else {
      this.owner.selected.remove( element.getId() );
    }

    // Each listener gets its own Event with the same RowData attached.
    for(Object l : this.owner.listeners) {
      Event e = new Event();
      e.data = data;
      ((Listener)l).handleEvent(e);
    }
  }
}
