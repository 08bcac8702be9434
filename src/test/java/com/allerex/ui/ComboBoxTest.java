/*
 * Checks ComboBox's swatch selection against the ColorPalette images. select takes the palette
 * image at an index, and an index far out of range clears the selection. A mouse press and release
 * on the slider area picks a swatch, hands its image to each ItemHolder entry listener, selects it
 * and closes the drop.
 */
package com.allerex.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Test;

public class ComboBoxTest {

	private Shell shell;

	@After
	public void tearDown() {
		shell.dispose();
	}

	@Test
	public void selectInAndOutOfRange() throws Exception {
		shell = new Shell(CheckedDropDownTest.display());
		ComboBox combo = new ComboBox(shell);
		combo.select(3);
		assertSame(ColorPalette.getInstance().getImages()[3], combo.getSelection().image);
		// Index 25 is expected to lie beyond the palette, so nothing is selected.
		combo.select(25);
		assertNull(combo.getSelection());
	}

	@Test
	public void pickedSwatchReachesEntryListener() throws Exception {
		shell = new Shell(CheckedDropDownTest.display());
		ComboBox combo = new ComboBox(shell);
		combo.setBounds(0, 0, 120, 20);
		final Image[] got = new Image[1];
		ItemHolder holder = new ItemHolder() {
			public void setImage(Image image) {
				got[0] = image;
			}
		};
		combo.addEntryListener(holder);
		shell.open();
		// Firing Selection on the arrow drops the swatch grid.
		combo.arrow.notifyListeners(SWT.Selection, new Event());
		assertTrue(combo.isDropped());
		// Swatch 7: third column of the second row.
		Event e = new Event();
		e.button = 1;
		// Aims 5 px into the cell at column 2, row 1, measured from the margin. Swatch 7 sits
		// there, so each row holds five swatches: 1 * 5 + 2 = 7.
		e.x = SliderPaintListener.MARGIN + 2 * SliderPaintListener.CELL + 5;
		e.y = SliderPaintListener.MARGIN + SliderPaintListener.CELL + 5;
		combo.sliderArea.notifyListeners(SWT.MouseDown, e);
		combo.sliderArea.notifyListeners(SWT.MouseUp, e);
		Image expected = ColorPalette.getInstance().getImages()[7];
		assertSame(expected, got[0]);
		assertSame(expected, combo.getSelection().image);
		assertFalse(combo.isDropped());
	}
}
