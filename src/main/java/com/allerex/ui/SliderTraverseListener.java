/*
 * Traverse listener that sets doit only for Tab-next and Tab-previous, leaving every other
 * traversal detail as the event delivered it.
 */
package com.allerex.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;

/**
 * Tab and Shift+Tab move focus out of the slider as usual.
 */
final class SliderTraverseListener implements TraverseListener {

  public final void keyTraversed(TraverseEvent event) {
    if( event.detail == SWT.TRAVERSE_TAB_NEXT || event.detail == SWT.TRAVERSE_TAB_PREVIOUS ) {
      event.doit = true;
    }
  }
}
