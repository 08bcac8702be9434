/*
 * Turns the viewer's input into an array of its elements. Any input that is not a List fails with
 * a ClassCastException.
 */
package com.allerex.ui;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;

/**
 * The input of CheckedDropDown's viewer is the list of elements.
 */
final class ContentProvider implements IStructuredContentProvider {

  public final Object[] getElements(Object input) {
    return ((List<?>) input).toArray();
  }
}
