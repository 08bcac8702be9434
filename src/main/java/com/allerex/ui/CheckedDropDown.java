/*
 * Shows a borderless popup under a split button, listing elements from an ElementSupplier with a
 * check box on each row. Button clicks toggle dropDown; check-cell presses reach RowMouseListener,
 * which updates selected and notifies the listeners added through addListener. Before each open,
 * dropDown reloads the elements, marks each one checked when its id is in selected, and drops
 * selected entries with no matching element.
 */
package com.allerex.ui;

import com.zenvetec.e2500.ui.Activator;
import com.pfcomponents.common.widgets.ButtonEx;
import com.pfcomponents.grid.TreeListColumn;
import com.pfcomponents.grid.TreeListView;
import com.pfcomponents.grid.enums.SelectionType;
import com.pfcomponents.grid.jface.TreeListTableViewer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public final class CheckedDropDown<T> {

  private ButtonEx button;
  Shell popup;
  private ArrayList<Element<T>> elements;
  /**
   * Keyed by element id and kept across popup rebuilds and element reloads; dropDown prunes it.
   */
  public HashMap<Integer,Element<T>> selected;
  private TreeListTableViewer viewer;
  private Listener popupListener;
  private ElementSupplier<T> provider;
  /**
   * RowMouseListener iterates this list directly.
   */
  ArrayList<Listener> listeners;

  public final void addListener(Listener l) {
    listeners.add(l);
  }

  public CheckedDropDown(ButtonEx button, ElementSupplier<T> provider) {
    this.button = button;
    this.listeners = new ArrayList<Listener>();
    ButtonClickHandler clickHandler = new ButtonClickHandler(this);
    this.button.addButtonClickListener(clickHandler);
    this.button.addSplitAreaClickListener(clickHandler);
    this.selected = new HashMap<Integer,Element<T>>();
    this.popupListener = new PopupEventHandler(this);
    this.provider = provider;
    createPopup();
  }

  /**
   * Counts a disposed popup as closed, as well as a hidden one.
   */
  final boolean isDropped() {
    if( popup.isDisposed() || !popup.getVisible() ) {
      return false;
    }
    return true;
  }

  final void dropDown( boolean drop ) {
    // Repeated open or close requests are no-ops, so the reload below runs only on a real open.
    if( drop == isDropped() ) {
      return;
    }
    if( !drop ) {
      popup.setVisible( false );
      return;
    }
    // The popup is owned by the button's shell. If the button now lives in another shell, or the
    // popup was built with no elements and so has no viewer, the popup is rebuilt.
    if( button.getShell() != popup.getParent() || viewer == null ) {
      popup.dispose();
      popup = null;
      createPopup();
    }

    elements = this.provider.getElements();
    for(Element<T> e : elements) {
      if( this.selected.containsKey(e.getId()) ) {
        e.checked = true;
      } else {
        e.checked = false;
      }
    }
    // Removal goes through the iterator, so the map is not changed behind the loop, which would
    // throw ConcurrentModificationException.
    Iterator<Map.Entry<Integer,Element<T>>> iter = selected.entrySet().iterator();
    while(iter.hasNext()) {
      Map.Entry<Integer,Element<T>> entry = iter.next();
      boolean remove = true;
      for(Element<T> e : elements) {
        if( e.getId() == entry.getValue().getId() ) { remove = false; break; }
      }
      if( remove ) { iter.remove(); }
    }

    viewer.setInput(elements);
    viewer.getTable().setFont( Activator.getDefault().getFontRegistry().get("defaultFont") );
    // Row height times row count plus 5, capped at 200: rows of 20 pixels give 85 for 4 elements,
    // and 245 for 12 elements, which is cut to 200.
    int height = viewer.getTable().getRowHeight() * elements.size() + 5;
    final int MAX_HEIGHT = 200;
    if( height > MAX_HEIGHT ) { height = MAX_HEIGHT; }
    viewer.getTable().setBounds(0, 0, 200, height);
    viewer.refresh();
    popup.pack();
    // The button's bottom-left corner in display coordinates.
    Point pt = button.toDisplay(0, button.getBounds().height);
    popup.setLocation(pt.x, pt.y);
    popup.setVisible( true );
    popup.setFocus();
  }

  /**
   * Each listener gets a fresh Event with no data, unlike row presses, which carry RowData.
   */
  public final void fire() {
    for(Listener l : listeners) {
      l.handleEvent(new Event());
    }
  }

  private void createPopup() {
    popup = new Shell( button.getShell(), SWT.NO_TRIM | SWT.ON_TOP );
    elements = this.provider.getElements();

    int[] events =
     new int[] { SWT.Close, SWT.Paint, SWT.Deactivate, SWT.Dispose };
    for(int i = 0; i < events.length; i++) {
      popup.addListener( events[ i ], popupListener );
    }
    // With no elements the shell exists but has no viewer, and dropDown rebuilds it on the next
    // open.
    if( elements == null ) { return; }

    viewer = new TreeListTableViewer(popup, SWT.BORDER | SWT.SINGLE);
    viewer.getTable().setShowColumnHeader(false);
    viewer.getTable().setShowRowHeader(false);
    viewer.getTable().setAllowEdit(false);
    viewer.getTable().setSelectionBorderActive(false);
    viewer.getTable().setSelectionType(SelectionType.Row);
    TreeListView table = viewer.getTable();
    int height = viewer.getTable().getRowHeight() * elements.size() + 5;
    final int MAX_HEIGHT = 200;
    if( height > MAX_HEIGHT ) { height = MAX_HEIGHT; }
    table.setBounds(0, 0, 200, height);

    CheckColumn checkColumn = new CheckColumn(table);
    // Only check cells forward presses, so clicking the label column does not change selected.
    checkColumn.addMouseListener( new RowMouseListener(this) );
    checkColumn.setText(" ");
    checkColumn.setWidth(30);
    checkColumn.setAllowReorder( false );
    checkColumn.setAllowResize( false );

    TreeListColumn column = new TreeListColumn(table);
    column.setText("");
    column.setWidth(146);

    viewer.setLabelProvider(new ElementLabelProvider());
    viewer.setContentProvider(new ContentProvider());
    viewer.setInput(elements);
    popup.pack();
  }
}
