/*
 * Maps the Supr key in the category list onto the same deletion the Eliminar button runs, through
 * DeleteCategoryListener.delete.
 */
package com.allerex.dialogs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

/** Supr deletes the selected category. */
final class CategoryKeyListener extends KeyAdapter {
	private final CategoryDialog dialog;

	CategoryKeyListener(CategoryDialog dialog) {
		this.dialog = dialog;
	}

	public final void keyPressed(KeyEvent e) {
		if (e.keyCode == SWT.DEL)
			DeleteCategoryListener.delete(dialog);
	}
}
