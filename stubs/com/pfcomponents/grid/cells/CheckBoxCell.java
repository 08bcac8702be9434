// Small stand-in for the outside PF Components grid library, written from this project's callers.
package com.pfcomponents.grid.cells;

import com.pfcomponents.grid.TreeListCell;
import com.pfcomponents.grid.TreeListRow;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;

/**
 * A cell drawn as a check box. Its check comes from the column's label text ("true" is checked)
 * each time the row is refreshed; a mouse-down on it toggles the check.
 */
public class CheckBoxCell extends TreeListCell {
	private boolean checked;

	public CheckBoxCell(TreeListRow row) {
		super(row);
	}

	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setText(String text) {
		super.setText(text);
		checked = Boolean.parseBoolean(getText().trim());
	}

	@Override
	public void onMouseDown(MouseEvent event) {
		checked = !checked;
	}

	@Override
	public void paint(GC gc, Rectangle b) {
		int s = 13, x = b.x + (b.width - s) / 2, y = b.y + (b.height - s) / 2;
		gc.setBackground(gc.getDevice().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		gc.fillRectangle(x, y, s, s);
		gc.setForeground(gc.getDevice().getSystemColor(SWT.COLOR_WIDGET_DARK_SHADOW));
		gc.drawRectangle(x, y, s - 1, s - 1);
		if (checked) {
			int lw = gc.getLineWidth();
			gc.setLineWidth(2);
			gc.drawPolyline(new int[] { x + 3, y + 6, x + 5, y + 9, x + 10, y + 3 });
			gc.setLineWidth(lw);
		}
	}
}
