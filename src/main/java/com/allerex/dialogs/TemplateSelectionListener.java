/*
 * Feeds the template list's selection into TemplateSettingsDialog's preview. On every selection
 * change, the first selected element is cast to Template and passed to dialog.loadTemplate.
 * selected reads the same first element from the dialog's viewer when asked.
 */
package com.allerex.dialogs;

import dominio.Template;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/** Loads the selected template into the preview. */
final class TemplateSelectionListener implements ISelectionChangedListener {
	private final TemplateSettingsDialog dialog;

	TemplateSelectionListener(TemplateSettingsDialog dialog) {
		this.dialog = dialog;
	}

	public void selectionChanged(SelectionChangedEvent event) {
		// Only the first element counts. An empty selection yields null, which reaches
		// loadTemplate unchanged.
		dialog.loadTemplate((Template) ((IStructuredSelection) event.getSelection()).getFirstElement());
	}

	/** The template selected in the list, or null. */
	static Template selected(TemplateSettingsDialog dialog) {
		return (Template) dialog.getTemplateViewer().getStructuredSelection().getFirstElement();
	}
}
