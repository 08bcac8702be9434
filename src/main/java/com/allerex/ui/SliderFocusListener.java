/*
 * Registered as a focus listener on a StepSlider, each focusGained call moves focus on to the
 * slider's sliderButton field, so that field must exist before focus first arrives.
 */
package com.allerex.ui;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

/**
 * Focus given to the slider goes on to its button, where the arrow keys are handled.
 */
final class SliderFocusListener extends FocusAdapter {

  private StepSlider slider;

  SliderFocusListener(StepSlider slider) {
    this.slider = slider;
  }

  @Override
  public final void focusGained(FocusEvent event) {
    slider.sliderButton.setFocus();
  }
}
