/*
 * Checks the text typed into a category list cell and writes it back to the edited Category.
 */
package com.allerex.dialogs;

import com.pfcomponents.grid.TreeListEditorEvent;
import com.pfcomponents.grid.TreeListEditorListener;

import dominio.Category;

/** Takes a category's name as typed in the list; an empty name is refused. */
final class CategoryEditorListener implements TreeListEditorListener {
	private final CategoryDialog dialog;

	CategoryEditorListener(CategoryDialog dialog) {
		this.dialog = dialog;
	}

	public final void editorApplied(TreeListEditorEvent event) {
		// Example: "  Tools " is stored as "Tools", while "   " trims to empty and doit=false
		// refuses the edit, keeping the old name.
		String name = event.getValue().trim();
		if (name.length() == 0)
			event.doit = false;
		else
			((Category) event.getData()).setName(name);
	}
}
