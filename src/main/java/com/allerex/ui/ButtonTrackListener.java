/*
 * Sets the display's shared hand cursor on the slider button when the pointer enters it and resets
 * the cursor when the pointer leaves.
 */
package com.allerex.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;

/**
 * Shows the hand cursor while the pointer is over the draggable button.
 */
final class ButtonTrackListener extends MouseTrackAdapter {

  private StepSlider slider;

  ButtonTrackListener(StepSlider slider) {
    this.slider = slider;
  }

  @Override
  public final void mouseEnter(MouseEvent event) {
    slider.sliderButton.setCursor(slider.getDisplay().getSystemCursor(SWT.CURSOR_HAND));
  }

  @Override
  public final void mouseExit(MouseEvent event) {
    // Null restores the default cursor; the system cursor belongs to the display and is not
    // disposed here.
    slider.sliderButton.setCursor(null);
  }
}
