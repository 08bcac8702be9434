/*
 * Background loop for BusyIndicator that advances the active spoke, counts fade steps after stop()
 * and posts a RepaintTask to the UI thread. It sleeps 20 ms while fading, otherwise 1000 / 15 = 66
 * ms, and ends on interrupt or when the canvas is disposed.
 */
package com.allerex.ui;

final class SpinnerThread extends Thread {

  BusyIndicator spinner;

  SpinnerThread(BusyIndicator spinner) {
    this.spinner = spinner;
  }

  @Override
  public final void run() {
    while( !Thread.interrupted() ) {
      spinner.activeSpoke = ( spinner.activeSpoke + 1 ) % spinner.spokeCount;
      if( spinner.stopping ) {
        spinner.fadeStep++;
      }
      if( spinner.canvas.isDisposed() ) {
        break;
      }
      spinner.canvas.getDisplay().asyncExec( new RepaintTask( spinner ) );
      try {
        Thread.sleep( spinner.stopping ? 20 : (long) ( 1000 / spinner.framesPerSecond ) );
      } catch( InterruptedException e ) {
        break;
      }
    }
  }
}
