/*
 * A grid check-box cell that, after the base class handles a mouse press, puts a RowData holding
 * the cell's data and checked state into event.data and forwards the event to the listeners
 * CheckColumn copied in.
 */
package com.allerex.ui;

import com.pfcomponents.grid.TreeListRow;
import com.pfcomponents.grid.cells.CheckBoxCell;

import java.util.ArrayList;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;

public final class CheckBoxRowCell extends CheckBoxCell {

  private ArrayList<MouseListener> listeners = new ArrayList<MouseListener>();

  public CheckBoxRowCell(TreeListRow row) {
    super(row);
  }

  @Override
  public final void onMouseDown( MouseEvent event ) {
    super.onMouseDown( event );
    // isChecked() is read after super.onMouseDown, so listeners see the state left by the base
    // handling.
    event.data = new RowData(getData(), isChecked());
    for(MouseListener l : this.listeners) {
      l.mouseDown( event );
    }
  }

  public final void addListeners(ArrayList<MouseListener> listeners) {
    this.listeners.addAll(listeners);
  }
}
