package com.allerex.ui;

/**
 * Run on the UI thread for each frame of SpinnerThread: redraws the indicator's canvas.
 */
final class RepaintTask implements Runnable {

  private SpinnerThread thread;

  RepaintTask(SpinnerThread thread) {
    this.thread = thread;
  }

  public final void run() {
    if( !thread.spinner.canvas.isDisposed() ) {
      thread.spinner.canvas.redraw();
    }
  }
}
