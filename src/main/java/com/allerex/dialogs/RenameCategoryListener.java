/*
 * Starts in-place editing of the first selected category's name in column 0, and
 * CategoryEditorListener then checks the typed text. Nothing happens when nothing is selected.
 */
package com.allerex.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** "Renombrar": opens the selected category's name for editing in place. */
final class RenameCategoryListener extends SelectionAdapter {
	private final CategoryDialog dialog;

	RenameCategoryListener(CategoryDialog dialog) {
		this.dialog = dialog;
	}

	public final void widgetSelected(SelectionEvent e) {
		Object category = dialog.categoryViewer.getStructuredSelection().getFirstElement();
		if (category != null)
			dialog.categoryViewer.editElement(category, 0);
	}
}
