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

	@After
	public void tearDown() {
		shell.dispose();
	}

	@Test
	public void clickDragAndKeysSnapToStopsAndFirePositions() throws Exception {
		Display display = CheckedDropDownTest.display();
		shell = new Shell(display);
		// The track's left piece is the program's icon: the slider takes it to be 9 px wide.
		Image line = new Image(display, "icons/lineSlide.png");
		Image button = new Image(display, 10, 14);
		StepSlider slider = new StepSlider(shell, line, line, button, button, button, line, line);
		final List<Double> values = new ArrayList<Double>();
		slider.addPositionChangeListener(v -> values.add(v));
		slider.reset();
		// 300 px for 150 steps: a stop every 2 px.
		slider.setBounds(0, 0, 300, 20);
		shell.open();

		Event e = new Event();
		e.button = 1;
		e.x = 41 - slider.endMarker.getBounds().x;
		slider.endMarker.notifyListeners(SWT.MouseDown, e);
		assertEquals(42, slider.position, 0);
		assertEquals(50 + 21, values.get(0), 0);
		assertEquals(37, slider.sliderButton.getBounds().x);

		e = new Event();
		e.stateMask = SWT.BUTTON1;
		e.x = 20;
		slider.sliderButton.notifyListeners(SWT.MouseMove, e);
		assertEquals(58, slider.position, 0);
		assertEquals(50 + 29, values.get(1), 0);
		assertEquals(2, values.size());

		e = new Event();
		e.keyCode = SWT.ARROW_LEFT;
		slider.sliderButton.notifyListeners(SWT.KeyDown, e);
		assertEquals(50 + 28, values.get(2), 0);
		e.keyCode = SWT.ARROW_RIGHT;
		slider.sliderButton.notifyListeners(SWT.KeyDown, e);
		assertEquals(50 + 29, values.get(3), 0);

		// Stop 14 puts the 10 px button's left edge at the track's start: the thumb closes.
		e = new Event();
		e.button = 1;
		e.x = 14 - slider.thumb.getBounds().x;
		slider.thumb.notifyListeners(SWT.MouseDown, e);
		assertEquals(50 + 7, values.get(4), 0);
		assertEquals(9, slider.sliderButton.getBounds().x);
		line.dispose();
		button.dispose();
	}
}
