/*
 * Moves keyboard focus to the slider's button on a press of any mouse button and leaves position
 * changes to the move listeners.
 */
package com.allerex.ui;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

/**
 * Pressing the button gives it focus, so the arrow keys (SliderKeyAdapter) act on it; dragging
 * it is ButtonMoveListener's.
 */
final class ButtonMouseListener extends MouseAdapter {

  private StepSlider slider;

  ButtonMouseListener(StepSlider slider) {
    this.slider = slider;
  }

  @Override
  public final void mouseDown(MouseEvent event) {
    slider.sliderButton.setFocus();
  }
}
