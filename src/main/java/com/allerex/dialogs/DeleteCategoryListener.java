/*
 * Removes the first selected category from the dialog's model and refreshes the list. The static
 * delete is shared with the Supr key listener.
 */
package com.allerex.dialogs;

import dominio.Category;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** "Eliminar": removes the selected category. */
final class DeleteCategoryListener extends SelectionAdapter {
	private final CategoryDialog dialog;

	DeleteCategoryListener(CategoryDialog dialog) {
		this.dialog = dialog;
	}

	public final void widgetSelected(SelectionEvent e) {
		delete(dialog);
	}

	static void delete(CategoryDialog dialog) {
		Object category = dialog.categoryViewer.getStructuredSelection().getFirstElement();
		// With nothing selected, neither the model nor the list is touched.
		if (category != null) {
			CategoryDialog.getModel(dialog).remove((Category) category);
			dialog.refresh();
		}
	}
}
