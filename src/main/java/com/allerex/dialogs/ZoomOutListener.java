/*
 * Subtracts 0.25 through ZoomPositionListener.zoomBy, sharing clamping and slider sync with zoom
 * in; at 0.5 a click leaves 0.5.
 */
package com.allerex.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** Zooms the preview out by 25%. */
final class ZoomOutListener extends SelectionAdapter {
	private final TemplateSettingsDialog dialog;

	ZoomOutListener(TemplateSettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		ZoomPositionListener.zoomBy(dialog, -0.25);
	}
}
