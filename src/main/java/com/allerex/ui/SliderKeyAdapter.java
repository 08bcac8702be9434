/*
 * Moves the slider button one step when the left or right arrow key is pressed: it rebuilds the
 * button's centre pixel from the widths of the controls before it, shifts it by one step, clamps
 * it to the client area and lets snapPosition pick a stop and notify listeners.
 */
package com.allerex.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

/**
 * The <code>SliderKeyAdapter</code> handles keyboard events on the slider.
 *
 */
final class SliderKeyAdapter extends KeyAdapter {
	private StepSlider slider;

	/**
	 * Creates a new <code>SliderKeyAdapter</code>.
	 * 
	 * @param slider instance of <code>StepSlider</code>
	 */
	SliderKeyAdapter(StepSlider slider) {
		this.slider = slider;
	}
	
	public final void keyPressed(KeyEvent e) {
		int cursorPos = 
			this.slider.leftHandle.getBounds().width + 
			this.slider.thumb.getBounds().width + 
			this.slider.sliderButton.getBounds().width / 2;

		if (e.keyCode == SWT.ARROW_LEFT) {
			// Pixels per step are the client width divided by the number of increments; with width
			// 300, range 0..100 and increment 1 this is 300/100 = 3.
			int stepWidth = 
				(int) (
					this.slider.getClientArea().width / 
					((this.slider.maximum - this.slider.minimum) / 
						(double) this.slider.increment)
				);
			cursorPos -= stepWidth;
			
			if (cursorPos < 0) {
				cursorPos = 0;
			}
			
			this.slider.snapPosition(cursorPos);
		}

		if (e.keyCode == SWT.ARROW_RIGHT) {
			int stepWidth = 
				(int) (
					this.slider.getClientArea().width / 
					((this.slider.maximum - this.slider.minimum) / 
						(double) this.slider.increment)
				);
			cursorPos += stepWidth;
			
			if (cursorPos > this.slider.getClientArea().width) {
				cursorPos = this.slider.getClientArea().width;
			}
			
			this.slider.snapPosition(cursorPos);
		}
	}
}
