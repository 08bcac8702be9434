/*
 * Shakes a control sideways by re-running itself on the display timer every 20 ms for about 200
 * ms, then puts the control back where start() found it.
 */
package com.allerex.ui;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public final class ShakeAnimation implements Runnable {

  private Control control;
  private Display display;
  private Point origin;
  private long startTime;
  private int duration;
  private int interval = 20;

  public ShakeAnimation(Control control) {
    this.control = control;
    this.duration = 200;
  }

  public final void start() {
    this.origin = control.getLocation();
    startTime = System.currentTimeMillis();

    if (!control.isDisposed()) {
      display = control.getDisplay();
      display.timerExec(interval, this);
    }
  }

  @Override
  public final void run() {
    double range = 8.0;
    long elapsed = System.currentTimeMillis() - startTime;
    // The offset follows a sine with a 50 ms period and an 8-pixel amplitude: at 12 ms, step is
    // 0.24 and x is origin + 7.
    double step = elapsed % 50.0 / 50.0;
    double offset = Math.sin(step * (2 * Math.PI)) * range;
    int locationX = (int)(offset + origin.x);
    if (!control.isDisposed()) {
        control.setLocation(locationX, origin.y);
    }
    if (elapsed >= duration) {
      // A timerExec delay of -1 cancels any pending run of this runnable.
      display.timerExec(-1, this);
      display = null;
      if (!control.isDisposed()) {
          control.setLocation(origin);
      }
    } else {
        display.timerExec(interval, this);
    }
  }
}
