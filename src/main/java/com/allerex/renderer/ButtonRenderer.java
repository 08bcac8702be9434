/*
 * Sizes a ButtonEx from its text alone, measured in the GC's current font, so any image adds
 * nothing. For example, a text 40 by 15 px gives a 56 by 23 px button.
 */
package com.allerex.renderer;

import com.pfcomponents.common.widgets.ButtonEx;
import com.pfcomponents.common.widgets.ButtonExRenderer;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;

/**
 * Compact buttons for the 30 px band below the template list: as tall as the text plus 8 px and
 * 16 px wider than it, so the three template buttons fit under the list.
 */
public final class ButtonRenderer extends ButtonExRenderer {

	@Override
	public Point computeSize(ButtonEx button, GC gc) {
		Point text = gc.textExtent(button.getText());
		return new Point(text.x + 16, text.y + 8);
	}
}
