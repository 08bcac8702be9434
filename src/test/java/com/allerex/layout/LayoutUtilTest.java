/*
 * Lays out three label and text pairs on a FormLayout shell: layoutFields places the first two,
 * and addRowsBelow adds the third under the second label. After shell.layout() the bounds are read
 * back. Every label's right edge matches the widest label's, which starts at x 0. Every text
 * starts 13 px right of that edge, reaches the client area's right edge, sits 2 px above its label
 * and lies below the previous text.
 */
package com.allerex.layout;

import static org.junit.Assert.*;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

public class LayoutUtilTest {

	private static Label label(Shell shell, String text) {
		Label label = new Label(shell, SWT.NONE);
		label.setText(text);
		return label;
	}

	@Test
	public void labelsFormARightAlignedColumnWithTheirControlsBesideThemAndRowsBelow() {
		Shell shell = new Shell(Display.getDefault());
		try {
			shell.setLayout(new FormLayout());
			Label[] labels = { label(shell, "RFC:"), label(shell, "Nombre o Raz\u00f3n Social:"), label(shell, "Localidad:") };
			Text[] texts = { new Text(shell, SWT.BORDER), new Text(shell, SWT.BORDER), new Text(shell, SWT.BORDER) };
			LayoutUtil.layoutFields(new Label[] { labels[0], labels[1] }, new Control[] { texts[0], texts[1] });
			LayoutUtil.addRowsBelow(labels[1], new Label[] { labels[2] }, new Control[] { texts[2] });
			shell.setSize(500, 300);
			shell.layout();
			// Label 1 has the longest text, so its bounds set the width of the label column that
			// every row is checked against.
			Rectangle widest = labels[1].getBounds();
			assertEquals(0, widest.x);
			for (int i = 0; i < 3; i++) {
				Rectangle l = labels[i].getBounds(), t = texts[i].getBounds();
				assertEquals(widest.x + widest.width, l.x + l.width);
				assertEquals(widest.x + widest.width + 13, t.x);
				assertEquals(shell.getClientArea().width, t.x + t.width);
				assertEquals(l.y - 2, t.y);
				if (i > 0)
					assertTrue(t.y >= texts[i - 1].getBounds().y + texts[i - 1].getBounds().height);
			}
		} finally {
			shell.dispose();
		}
	}
}
