/*
 * Follows pointer motion over the slider's button and hands it to SliderHandle.snapToPointer only
 * while the left button is held.
 */
package com.allerex.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;

/**
 * Dragging with the left button held moves the slider to the stop nearest the pointer.
 */
final class ButtonMoveListener implements MouseMoveListener {

  private StepSlider slider;

  ButtonMoveListener(StepSlider slider) {
    this.slider = slider;
  }

  public final void mouseMove(MouseEvent event) {
    // Motion with no left button held, such as hovering, is ignored.
    if( ( event.stateMask & SWT.BUTTON1 ) != 0 ) {
      SliderHandle.snapToPointer(slider, event);
    }
  }
}
