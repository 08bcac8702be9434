/*
 * A Canvas that tiles one image across its width and reports the image's size as its preferred
 * size; StepSlider builds its track from several of these. The long constructor turns its three
 * flags into a GridData that it keeps in defaultLayoutData. setWidth swaps in a new GridData with
 * a width hint and sets customLayout. The static snapToPointer turns a mouse event on a track
 * piece into an x within the slider and passes it to snapPosition once the slider is ready.
 */
package com.allerex.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * One piece of StepSlider's track: its image repeated across its width, centred in its height.
 * fillHeight lets it take the row's height, grab gives it the width left over, and fixedWidth
 * keeps it at the image's width. Without these it is as wide as setWidth says (0 at first).
 */
final class SliderHandle extends Canvas {

  final GridData defaultLayoutData;
  boolean customLayout;
  private final Image image;

  SliderHandle(Composite parent, Image image) {
    this(parent, image, true, false, false);
    // setWidth sets customLayout, so the flag is cleared afterwards to mark this zero-width piece
    // as still using its default layout.
    setWidth(0);
    customLayout = false;
  }

  SliderHandle(Composite parent, Image image, boolean fillHeight, boolean grab,
      boolean fixedWidth) {
    super(parent, SWT.NONE);
    this.image = image;
    // grab gives horizontal FILL plus spare width, otherwise BEGINNING; fillHeight gives vertical
    // FILL plus spare height, otherwise CENTER. For example, flags true, false, false give
    // BEGINNING, FILL, no horizontal grab, vertical grab.
    defaultLayoutData = new GridData(grab ? SWT.FILL : SWT.BEGINNING, fillHeight ? SWT.FILL : SWT.CENTER, grab, fillHeight);
    if( fixedWidth ) {
      defaultLayoutData.widthHint = image.getBounds().width;
    }
    setLayoutData(defaultLayoutData);
    addPaintListener(new PaintListener() {
      public void paintControl(PaintEvent event) {
        Rectangle area = getClientArea();
        Rectangle bounds = SliderHandle.this.image.getBounds();
        // The bounds.width > 0 test stops the loop on an empty image, where x would never advance;
        // a 10-pixel image over 35 pixels is drawn at 0, 10, 20 and 30, and the last copy is
        // clipped.
        for( int x = 0; x < area.width && bounds.width > 0; x += bounds.width ) {
          // A taller image gives a negative y here, so equal parts are cut from its top and
          // bottom.
          event.gc.drawImage(SliderHandle.this.image, x, ( area.height - bounds.height ) / 2);
        }
      }
    });
  }

  /**
   * Sets this piece's width.
   */
  final void setWidth(int width) {
    // A fresh GridData replaces the current one, so defaultLayoutData keeps the constructor's
    // settings.
    GridData data = new GridData(SWT.BEGINNING, SWT.FILL, false, true);
    data.widthHint = width;
    setLayoutData(data);
    customLayout = true;
  }

  @Override
  public final Point computeSize(int wHint, int hHint, boolean changed) {
    Rectangle bounds = image.getBounds();
    // A given hint wins; only a missing hint falls back to the image's width or height.
    return new Point(wHint == SWT.DEFAULT ? bounds.width : wHint, hHint == SWT.DEFAULT ? bounds.height : hHint);
  }

  /**
   * Moves the slider's button to the stop nearest the pointer; the event's x is taken relative
   * to the slider.
   */
  static void snapToPointer(StepSlider slider, MouseEvent event) {
    if( slider.ready ) {
      // event.x is relative to the widget that got the event; adding that widget's x within its
      // parent gives a slider-relative x when the widget is a direct child of the slider.
      slider.snapPosition(( (Control) event.widget ).getBounds().x + event.x);
    }
  }
}
