/*
 * Supplies the list CheckedDropDown shows; it is asked at popup creation and on every open.
 */
package com.allerex.ui;

import java.util.ArrayList;

public abstract class ElementSupplier<T> {

  public abstract ArrayList<Element<T>> getElements();

}
