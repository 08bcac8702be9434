/*
 * Fixed id, text and element, plus a mutable checked flag that starts false; the id is read only
 * through getId.
 */
package com.allerex.ui;

/**
 * A row of CheckedDropDown: the element it carries, the text shown for it, and its check mark.
 */
public final class Element<T> {

  private final int id;
  public final String text;
  public final T element;
  public boolean checked;

  public Element(int id, String text, T element) {
    this.id = id;
    this.text = text;
    this.element = element;
  }

  public final int getId() {
    return id;
  }
}
