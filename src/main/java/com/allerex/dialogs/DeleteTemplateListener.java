/*
 * Asks for confirmation in a Sí/No MessageDialog before deleting the selected template, then
 * empties the preview and reloads the list.
 */
package com.allerex.dialogs;

import com.allerex.dialog.DialogButtons;
import com.allerex.dialog.MessageDialog;
import com.pfcomponents.common.widgets.ButtonClickListener;

import dominio.Template;

import java.util.EventObject;

import org.eclipse.jface.dialogs.IDialogConstants;

/** Deletes the selected template once the user confirms, and clears the preview. */
final class DeleteTemplateListener implements ButtonClickListener {
	private final TemplateSettingsDialog dialog;

	DeleteTemplateListener(TemplateSettingsDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(EventObject event) {
		Template template = TemplateSelectionListener.selected(dialog);
		// The Supr key also reaches here through TableKeyHandler with a null event, which this
		// method never reads.
		if (template == null)
			return;
		MessageDialog confirm = new MessageDialog(dialog.getShell(), DialogButtons.YES_NO);
		confirm.setTitle("Eliminar Plantilla");
		confirm.setMessage("\u00bfDesea eliminar la plantilla " + template.getName() + "?");
		// Only Sí returns YES_ID. No returns NO_ID and closing the box returns Cancel, and both
		// keep the template.
		if (confirm.open() == IDialogConstants.YES_ID) {
			template.delete();
			dialog.previewController.setPdfFile(null);
			StoredSettings.showTemplates(dialog, 0);
		}
	}
}
