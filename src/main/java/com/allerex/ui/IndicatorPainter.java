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
    GC gc = event.gc;
    // Every paint starts fully opaque. Only the fade branch lowers alpha for this frame.
    gc.setAlpha( 0xFF );
    Rectangle clientArea = ((Canvas)event.widget).getClientArea();
        if( spinner.stopping ) {
          // Fade step 10 ends the fade; the thread may have passed it before this paint. Clearing
          // animThread lets the next start() create a fresh thread.
          if( spinner.fadeStep >= 10 ) {
            if( spinner.animThread != null ) {
              spinner.animThread.interrupt();
              spinner.animThread = null;
            }
          }
          // With alpha 200: step 5 gives 255 - 100 = 155, and step 10 gives 55. Because one GC is
          // used throughout, this alpha also applies to the fill and the spokes.
          int alpha = 0xFF - Math.min( spinner.fadeStep, 10 ) * spinner.alpha / 10;
          gc.setAlpha( alpha );
        }
    gc.fillRectangle( clientArea );
    int xCenter = clientArea.width / 2;
    int yCenter = clientArea.height / 2;
    // The outer radius is 30% of the shorter side. For a 100x80 area: (int)48 / 2 = 24, and the
    // inner radius is 12.
    int radiusOuter = (int) ( 0.6f * Math.min( clientArea.width, clientArea.height ) ) / 2;
    int radiusInner = (int) ( radiusOuter * 0.5f );
    // Spokes start straight up. Since y is subtracted, a decreasing angle steps clockwise, about
    // 25.7 degrees apart for 14 spokes.
    double angle = Math.PI / 2;
        gc.setLineCap( SWT.CAP_ROUND );
        gc.setLineWidth( spinner.lineWidth );
        gc.setAntialias( SWT.ON );
        for( int step = 0; step < spinner.spokeCount; step++ ) {
          if( step == spinner.activeSpoke ) {
            gc.setForeground( spinner.activeColor );
          } else {
            gc.setForeground( spinner.baseColor );
          }
          gc.drawLine( (int) ( xCenter + radiusInner * Math.cos( angle ) ),
                       (int) ( yCenter - radiusInner * Math.sin( angle ) ),
                       (int) ( xCenter + radiusOuter * Math.cos( angle ) ),
                       (int) ( yCenter - radiusOuter * Math.sin( angle ) ) );
          angle -= 2 * Math.PI / spinner.spokeCount;
        }
  }

}
