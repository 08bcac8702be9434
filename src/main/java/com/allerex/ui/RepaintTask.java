/*
 * Redraws the indicator's canvas unless it is disposed, since a queued task can run after the
 * widget is gone.
 */
package com.allerex.ui;

/**
 * Run on the UI thread for each frame of SpinnerThread: redraws the indicator's canvas.
 */
final class RepaintTask implements Runnable {

  private BusyIndicator spinner;

  RepaintTask(BusyIndicator spinner) {
    this.spinner = spinner;
  }

  public final void run() {
    if( !spinner.canvas.isDisposed() ) {
      spinner.canvas.redraw();
    }
  }
}
