/*
 * On disposal, interrupts the animation thread if there is one and clears the field, so later
 * checks see no thread. It also disposes the two colours, which SWT does not free with the widget.
 */
package com.allerex.ui;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

/**
 * When the indicator's parent goes, the spinner thread is stopped and the colours are freed.
 */
final class IndicatorDisposeListener implements DisposeListener {

  private BusyIndicator spinner;

  IndicatorDisposeListener(BusyIndicator spinner) {
    this.spinner = spinner;
  }

  public final void widgetDisposed(DisposeEvent event) {
    if( spinner.animThread != null ) {
      spinner.animThread.interrupt();
      spinner.animThread = null;
    }
    spinner.baseColor.dispose();
    spinner.activeColor.dispose();
  }
}
