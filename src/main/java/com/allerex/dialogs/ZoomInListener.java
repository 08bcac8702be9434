/*
 * Adds a fixed 0.25 to the preview zoom through ZoomPositionListener.zoomBy, which clamps the
 * value and moves the slider; from 1.0 one click gives 1.25.
 */
package com.allerex.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** Zooms the preview in by 25%. */
final class ZoomInListener extends SelectionAdapter {
	private final TemplateSettingsDialog dialog;

	ZoomInListener(TemplateSettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		ZoomPositionListener.zoomBy(dialog, 0.25);
	}
}
