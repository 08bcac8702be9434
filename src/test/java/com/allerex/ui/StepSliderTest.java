/*
 * Drives StepSlider over its 50..200 range through clicks on the end marker and the thumb, a drag
 * of the button and the arrow keys. Each step checks the snapped position, the value fired to the
 * listener and where the button lands. The helper builds the slider with its images and a
 * recording listener and resets it before any width is set. The second test sets a value at that
 * point, and the value must hold after the first resize.
 */
package com.allerex.ui;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Test;

public class StepSliderTest {

	private Shell shell;
	private Image line;
	private Image button;
	private final List<Double> values = new ArrayList<Double>();

	@After
	public void tearDown() {
		shell.dispose();
		line.dispose();
		button.dispose();
	}

	/** A slider on the 50..200 range that records the values it fires, with no width yet. */
	private StepSlider slider() throws Exception {
		Display display = CheckedDropDownTest.display();
		shell = new Shell(display);
		// The track's left piece is the program's icon: the slider takes it to be 9 px wide.
		line = new Image(display, "icons/lineSlide.png");
		button = new Image(display, 10, 14);
		// The same images fill several slots, since only their sizes matter here.
		StepSlider slider = new StepSlider(shell, line, line, button, button, button, line, line);
		slider.addPositionChangeListener(v -> values.add(v));
		slider.reset();
		return slider;
	}

	@Test
	public void clickDragAndKeysSnapToStopsAndFirePositions() throws Exception {
		StepSlider slider = slider();
		// 300 px for 150 steps: a stop every 2 px.
		slider.setBounds(0, 0, 300, 20);
		shell.open();

		Event e = new Event();
		e.button = 1;
		// Turns the wanted slider x of 41 into the marker's own coordinates. 41 snaps to the 2 px
		// stop at 42, which is stop 21, so 50 + 21 = 71 is fired.
		e.x = 41 - slider.endMarker.getBounds().x;
		slider.endMarker.notifyListeners(SWT.MouseDown, e);
		assertEquals(42, slider.position, 0);
		assertEquals(50 + 21, values.get(0), 0);
		// The 10 px button is centred on the stop: 42 - 5 = 37.
		assertEquals(37, slider.sliderButton.getBounds().x);

		e = new Event();
		e.stateMask = SWT.BUTTON1;
		// A move with button 1 held is a drag. x 20 is in the button's coordinates, so from its
		// left edge at 37 the pointer is at 57, which snaps to 58, stop 29.
		e.x = 20;
		slider.sliderButton.notifyListeners(SWT.MouseMove, e);
		assertEquals(58, slider.position, 0);
		assertEquals(50 + 29, values.get(1), 0);
		// The drag fired exactly one value.
		assertEquals(2, values.size());

		e = new Event();
		e.keyCode = SWT.ARROW_LEFT;
		slider.sliderButton.notifyListeners(SWT.KeyDown, e);
		// Each arrow key moves one stop, from 29 to 28 and back to 29.
		assertEquals(50 + 28, values.get(2), 0);
		e.keyCode = SWT.ARROW_RIGHT;
		slider.sliderButton.notifyListeners(SWT.KeyDown, e);
		assertEquals(50 + 29, values.get(3), 0);

		// Stop 14 puts the 10 px button's left edge at the track's start: the thumb closes.
		e = new Event();
		e.button = 1;
		e.x = 14 - slider.thumb.getBounds().x;
		slider.thumb.notifyListeners(SWT.MouseDown, e);
		// x 14 is stop 7, fired as 57, and the button's left edge lands at 14 - 5 = 9, the width
		// of the track's left piece.
		assertEquals(50 + 7, values.get(4), 0);
		assertEquals(9, slider.sliderButton.getBounds().x);
	}

	@Test
	public void valueSetBeforeTheSliderHasAWidthStepsOneEachWay() throws Exception {
		StepSlider slider = slider();
		// Kept until the first resize, as the template dialog's zoom is.
		slider.setPositionFromX(100);
		slider.setBounds(0, 0, 300, 20);
		shell.open();

		Event e = new Event();
		e.keyCode = SWT.ARROW_LEFT;
		slider.sliderButton.notifyListeners(SWT.KeyDown, e);
		assertEquals(99, values.get(0), 0);
		e.keyCode = SWT.ARROW_RIGHT;
		slider.sliderButton.notifyListeners(SWT.KeyDown, e);
		assertEquals(100, values.get(1), 0);
	}
}
