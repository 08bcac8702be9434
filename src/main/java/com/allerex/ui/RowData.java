/*
 * Fixed pair of an element and its check state after the click; only code in this package can
 * create one.
 */
package com.allerex.ui;

/**
 * What a check-box click in CheckedDropDown passes on: the row's element and its new check state.
 */
public final class RowData {

  public final Object element;
  public final boolean checked;

  RowData(Object element, boolean checked) {
    this.element = element;
    this.checked = checked;
  }
}
