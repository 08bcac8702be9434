/*
 * Keeps the zoom slider, its percent label and the preview controller's zoom factor in step. The
 * slider reports positions here, and the buttons adjust the zoom through zoomBy.
 */
package com.allerex.dialogs;

import com.richclientgui.toolbox.slider.CoolSliderPositionChangeListener;

import org.eclipse.swt.widgets.Label;

/** The zoom slider's value (50 to 200) is the preview's zoom in percent, shown in the label. */
final class ZoomPositionListener implements CoolSliderPositionChangeListener {
	private final TemplateSettingsDialog dialog;
	private final Label label;

	ZoomPositionListener(TemplateSettingsDialog dialog, Label label) {
		this.dialog = dialog;
		this.label = label;
		// Shows 100% before the slider reports any position.
		label.setText("100%");
	}

	public void positionChanged(double position) {
		label.setText((int) position + "%");
		// The slider works in percent and the controller in factors, so 150 becomes 1.5.
		dialog.previewController.setZoom(position / 100);
	}

	/** Zooms the preview by step (bounded to 50% to 200%) and moves the slider to the new value. */
	static void zoomBy(TemplateSettingsDialog dialog, double step) {
		// Clamped to 0.5..2: 1.75 + 0.25 gives 2.0, while 2.0 + 0.25 would be 2.25 and is cut back
		// to 2.
		double zoom = Math.min(2, Math.max(0.5, dialog.previewController.getZoom() + step));
		dialog.previewController.setZoom(zoom);
		// The slider takes percent, so a factor of 1.25 is rounded to 125.
		dialog.zoomSlider.setPositionFromX(Math.round(zoom * 100));
	}
}
