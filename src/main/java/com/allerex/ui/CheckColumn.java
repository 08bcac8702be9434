/*
 * A grid column whose cells are CheckBoxRowCells; mouse listeners added to the column are handed
 * to each cell it creates.
 */
package com.allerex.ui;

import com.pfcomponents.grid.TreeListCell;
import com.pfcomponents.grid.TreeListColumn;
import com.pfcomponents.grid.TreeListRow;
import com.pfcomponents.grid.TreeListView;

import java.util.ArrayList;

import org.eclipse.swt.events.MouseListener;

public final class CheckColumn extends TreeListColumn {

  private ArrayList<MouseListener> mouseListeners = null;

  public CheckColumn(TreeListView grid) {
    super(grid);
  }

  public final void addMouseListener(MouseListener listener) {
    if( this.mouseListeners == null ) {
      this.mouseListeners = new ArrayList<MouseListener>();
    }
    this.mouseListeners.add(listener);
  }

  @Override
  public final TreeListCell createCell( TreeListRow row ) {
    // Creating the list here too gives cells an empty list when no listener was ever added.
    if( this.mouseListeners == null ) {
      this.mouseListeners = new ArrayList<MouseListener>();
    }
    CheckBoxRowCell c = new CheckBoxRowCell(row);
    // Listeners are copied into each cell when it is created, so listeners added later reach only
    // cells created after that.
    c.addListeners(this.mouseListeners);
    return c;
  }
}
