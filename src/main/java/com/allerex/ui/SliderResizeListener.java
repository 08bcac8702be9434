/*
 * Resize listener on a StepSlider that rebuilds its stops, marks it ready and places the button
 * again once the slider has a usable width.
 */
package com.allerex.ui;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;

/**
 * Stops are pixel positions, so they are computed again for the new width, and the button is put
 * back on the stop of the value it showed. The slider is ready once it has a width.
 */
final class SliderResizeListener extends ControlAdapter {

  private StepSlider slider;

  SliderResizeListener(StepSlider slider) {
    this.slider = slider;
  }

  @Override
  public final void controlResized(ControlEvent event) {
    // A width of zero or less, such as a hidden slider, is skipped, so ready stays false and
    // snapToPointer ignores the pointer.
    if( slider.getClientArea().width <= 0 ) {
      return;
    }
    slider.computeStops();
    slider.ready = true;
    // The first resize comes before the slider has laid out its children; the button's width
    // must be known to place a value kept from before.
    slider.layout();
    // A negative lastPosition means no value has been kept, so the button goes to minimum.
    slider.setPositionFromX(slider.lastPosition < 0 ? slider.minimum : slider.lastPosition);
  }
}
