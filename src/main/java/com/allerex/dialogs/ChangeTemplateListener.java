/*
 * Swaps the PDF bytes of the template selected in the template settings dialog and reloads the
 * preview from them.
 */
package com.allerex.dialogs;

import com.pfcomponents.common.widgets.ButtonClickListener;

import dominio.Template;

import java.util.EventObject;

/** Replaces the selected template's PDF with one the user picks and shows it. */
final class ChangeTemplateListener implements ButtonClickListener {
	private final TemplateSettingsDialog dialog;

	ChangeTemplateListener(TemplateSettingsDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(EventObject event) {
		Template template = TemplateSelectionListener.selected(dialog);
		// Without a selection no file dialog opens, and cancelling the file dialog gives null, so
		// nothing changes.
		String path = template == null ? null : NewTemplateListener.choosePdf(dialog.getShell());
		if (path != null) {
			template.setPdf(StoredSettings.read(path));
			template.save();
			dialog.loadTemplate(template);
		}
	}
}
