/*
 * Supplies text only, never images. Column 0 gives String.valueOf(checked), so a checked row reads
 * "true", and every other column index gives the element's text.
 */
package com.allerex.ui;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Column 0 is the check column, whose check-box cell reads "true" or "false"; column 1 shows the
 * element's text.
 */
final class ElementLabelProvider extends LabelProvider implements ITableLabelProvider {

  public final Image getColumnImage(Object element, int column) {
    return null;
  }

  public final String getColumnText(Object element, int column) {
    Element<?> e = (Element<?>) element;
    return column == 0 ? String.valueOf(e.checked) : e.text;
  }
}
