/*
 * Mouse-down listener holding a StepSlider: buttons other than the left are ignored, and
 * SliderHandle.snapToPointer does the work and checks that the slider is ready.
 */
package com.allerex.ui;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

/**
 * A left-button press here moves the slider to the stop nearest the pointer.
 */
final class ThumbMouseListener extends MouseAdapter {

  private StepSlider slider;

  ThumbMouseListener(StepSlider slider) {
    this.slider = slider;
  }

  @Override
  public final void mouseDown(MouseEvent event) {
    if( event.button == 1 ) {
      SliderHandle.snapToPointer(slider, event);
    }
  }
}
