/*
 * Shows an animated spinner on a double-buffered canvas inside a parent composite. start() resets
 * the tuning fields, creates any missing colors, the canvas with its paint and dispose listeners,
 * and a SpinnerThread that advances activeSpoke and schedules repaints. IndicatorPainter draws
 * from these shared fields. stop() only sets stopping, so the thread keeps fading and the painter
 * ends it.
 */
package com.allerex.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

public final class BusyIndicator {

  Color baseColor;
  Color activeColor;
  private Composite parent;
  public Canvas canvas;
  Thread animThread;
  int activeSpoke;
  int spokeCount;
  boolean stopping;
  int fadeStep;
  float framesPerSecond;
  int lineWidth;
  int alpha;

  public BusyIndicator( Composite parent ) {
    this.parent = parent;
    spokeCount = 14;
    framesPerSecond = 15f;
    lineWidth = 16;
    alpha = 200;
    stopping = false;
    fadeStep = 0;
  }

  public final void start() {
	spokeCount = 14;
    framesPerSecond = 15f;
    lineWidth = 16;
    alpha = 200;
    stopping = false;
    fadeStep = 0;
    if( baseColor == null ) {
      baseColor = new Color( parent.getDisplay(), 200, 200, 200 );
    }
    if( activeColor == null ) {
      activeColor = new Color( parent.getDisplay(), 0, 0, 0 );
    }
    if( parent.isDisposed() ) {
      SWT.error( SWT.ERROR_WIDGET_DISPOSED );
    }
    if( canvas == null ) {
      canvas = new Canvas( parent, SWT.DOUBLE_BUFFERED );
      canvas.addPaintListener( new IndicatorPainter( this ) );
      parent.addDisposeListener( new IndicatorDisposeListener( this ) );
    }
    // A new thread starts only once the painter has cleared animThread at the end of a fade, so
    // calling start() again while spinning adds no second thread.
    if( animThread == null ) {
      animThread = new SpinnerThread( this );
      animThread.start();
    }
  }

  public final void stop() {
    if( canvas != null && !canvas.isDisposed() && !canvas.getDisplay().isDisposed() ) {
      stopping = true;
    }
  }

}
