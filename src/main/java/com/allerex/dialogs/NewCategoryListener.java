/*
 * Creates a category through the dialog's model and puts it straight into in-place editing.
 */
package com.allerex.dialogs;

import dominio.Category;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** "Nueva": adds a category and opens its name for editing. */
final class NewCategoryListener extends SelectionAdapter {
	private final CategoryDialog dialog;

	NewCategoryListener(CategoryDialog dialog) {
		this.dialog = dialog;
	}

	public final void widgetSelected(SelectionEvent e) {
		Category category = CategoryDialog.getModel(dialog).create();
		// The list must be refreshed first so the new category has a row to select, reveal and
		// edit in column 0.
		dialog.refresh();
		dialog.categoryViewer.setSelection(new StructuredSelection(category), true);
		dialog.categoryViewer.editElement(category, 0);
	}
}
