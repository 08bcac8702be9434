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
	 * @param sl instance of <code>StepSlider</code>
	 */
	SliderKeyAdapter(StepSlider sl) {
		this.slider = sl;
	}
	
	public final void keyPressed(KeyEvent e) {
		final StepSlider sl = this.slider;
		// The button's centre, rebuilt from the widths of the children to its left.
		int cursorPos = 
			this.slider.leftHandle.getBounds().width + 
			this.slider.thumb.getBounds().width + 
			this.slider.sliderButton.getBounds().width / 2;

		if (e.keyCode == SWT.ARROW_LEFT) {
			// Pixels per increment, truncated. Example: width 300, range 150, increment 1 gives 2.
			// When width is smaller than the number of increments this is 0, and the key cannot
			// move the slider.
			int co = 
				(int) (
					(double) this.slider.getClientArea().width / 
					((double) (
						(this.slider.maximum - this.slider.minimum) / 
							(double) this.slider.increment
					))
				);
			cursorPos -= co;
			
			if (cursorPos < 0) {
				cursorPos = 0;
			}
			
			this.slider.snapPosition(cursorPos);
		}

		if (e.keyCode == SWT.ARROW_RIGHT) {
			int co = 
				(int) (
					(double) this.slider.getClientArea().width / 
					(double) ((this.slider.maximum - this.slider.minimum) / 
							(double) this.slider.increment)
				);
			cursorPos += co;
			
			// Keeps the target within the client area before snapping.
			if (cursorPos > this.slider.getClientArea().width) {
				cursorPos = this.slider.getClientArea().width;
			}
			
			this.slider.snapPosition(cursorPos);
		}
	}
}
