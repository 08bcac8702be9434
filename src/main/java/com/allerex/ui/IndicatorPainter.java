package com.allerex.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;

final class IndicatorPainter implements PaintListener {

  private BusyIndicator spinner;

  IndicatorPainter( BusyIndicator spinner ) {
    this.spinner = spinner;
  }

  public final void paintControl( PaintEvent event ) {
    BusyIndicator spinner = this.spinner;
    PaintEvent paintEvent = event;
    BusyIndicator busy = spinner;
    // Every paint starts fully opaque. Only the fade branch lowers alpha for this frame.
    paintEvent.gc.setAlpha( 0xFF );
    Rectangle clientArea = ((Canvas)paintEvent.widget).getClientArea();
    GC paintGc = paintEvent.gc;
    GC fillGc = paintEvent.gc;
    GC fadeGc = paintEvent.gc;
        BusyIndicator busyState = busy;
        if( busy.stopping ) {
          // Fade step 10 ends the fade; the thread may have passed it before this paint. Clearing
          // animThread lets the next start() create a fresh thread.
          if( busyState.fadeStep >= 10 ) {
            if( busyState.animThread != null ) {
              busyState.animThread.interrupt();
              busyState.animThread = null;
            }
          }
          // With alpha 200: step 5 gives 255 - 100 = 155, and step 10 gives 55. Because all three
          // GC names refer to paintEvent.gc, this alpha also applies to the fill and the spokes.
          int alpha = 0xFF - Math.min( busyState.fadeStep, 10 ) * busyState.alpha / 10;
          fadeGc.setAlpha( alpha );
        }
    paintEvent.gc.fillRectangle( clientArea );
    GC gc = paintGc;
    Rectangle bounds = clientArea;
    BusyIndicator busyDraw = busy;
    int xCenter = bounds.width / 2;
    int yCenter = bounds.height / 2;
    // The outer radius is 30% of the shorter side. For a 100x80 area: (int)48 / 2 = 24, and the
    // inner radius is 12.
    int radiusOuter = (int) ( 0.6f * Math.min( bounds.width, bounds.height ) ) / 2;
    int radiusInner = (int) ( radiusOuter * 0.5f );
    // Spokes start straight up. Since y is subtracted, a decreasing angle steps clockwise, about
    // 25.7 degrees apart for 14 spokes.
    double angle = Math.PI / 2;
        gc.setLineCap( SWT.CAP_ROUND );
        gc.setLineWidth( busyDraw.lineWidth );
        gc.setAntialias( SWT.ON );
        for( int step = 0; step < busyDraw.spokeCount; step++ ) {
          if( step == busyDraw.activeSpoke ) {
            gc.setForeground( busyDraw.activeColor );
          } else {
            gc.setForeground( busyDraw.baseColor );
          }
          gc.drawLine( (int) ( xCenter + radiusInner * Math.cos( angle ) ),
                       (int) ( yCenter - radiusInner * Math.sin( angle ) ),
                       (int) ( xCenter + radiusOuter * Math.cos( angle ) ),
                       (int) ( yCenter - radiusOuter * Math.sin( angle ) ) );
          angle -= 2 * Math.PI / busyDraw.spokeCount;
        }
  }

}
