/*
 * Keeps the category dialog's buttons and colour picker in step with the list selection.
 */
package com.allerex.dialogs;

import com.allerex.ui.ColorChangeListener;

import dominio.Category;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.widgets.Button;

/** Enables Delete, Rename and the colour picker while a category is selected, showing its colour. */
final class CategorySelectionListener implements ISelectionChangedListener {
	private final CategoryDialog dialog;
	private final Button deleteButton;
	private final Button renameButton;

	CategorySelectionListener(CategoryDialog dialog, Button deleteButton, Button renameButton) {
		this.dialog = dialog;
		this.deleteButton = deleteButton;
		this.renameButton = renameButton;
	}

	public final void selectionChanged(SelectionChangedEvent event) {
		// Only the first selected element counts; an empty selection gives null, which disables
		// all three controls.
		Category category = (Category) ((IStructuredSelection) event.getSelection()).getFirstElement();
		deleteButton.setEnabled(category != null);
		renameButton.setEnabled(category != null);
		dialog.colorPicker.setEnabled(category != null);
		// With no category the picker is asked to select index -1; otherwise
		// ColorChangeListener.indexOf maps the category's colour to a picker index.
		dialog.colorPicker.select(category == null ? -1 : ColorChangeListener.indexOf(category.getColor()));
	}
}
