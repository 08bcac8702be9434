/*
 * Reads a chosen PDF into a new Template, saves it and reloads the template list with the new one
 * selected. choosePdf is shared with ChangeTemplateListener.
 */
package com.allerex.dialogs;

import com.pfcomponents.common.widgets.ButtonClickListener;

import dominio.Template;

import java.io.File;
import java.util.EventObject;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/** Stores a PDF the user picks as a new template, named after its file, and selects it. */
final class NewTemplateListener implements ButtonClickListener {
	private final TemplateSettingsDialog dialog;

	NewTemplateListener(TemplateSettingsDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(EventObject event) {
		String path = choosePdf(dialog.getShell());
		if (path != null) {
			Template template = new Template();
			// The name is the file name without a final .pdf in any letter case: "Factura.PDF"
			// gives "Factura", while "notes.pdf.bak" stays whole.
			template.setName(new File(path).getName().replaceFirst("(?i)\\.pdf$", ""));
			template.setPdf(StoredSettings.read(path));
			template.save();
			// The id read after save picks the new template in the reloaded list.
			StoredSettings.showTemplates(dialog, template.getId());
		}
	}

	/** The PDF file the user picks, or null. */
	static String choosePdf(Shell shell) {
		FileDialog fileDialog = new FileDialog(shell, SWT.OPEN);
		fileDialog.setText("Seleccionar plantilla");
		fileDialog.setFilterExtensions(new String[] { "*.pdf" });
		return fileDialog.open();
	}
}
