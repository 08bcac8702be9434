/*
 * Builds a category editor dialog with a single-selection, editable one-column category table on
 * the left and, on the right, New, Rename and Delete buttons above a color combo. All user actions
 * go to listener objects that are given this dialog, and delete, rename and color start disabled.
 * The listener receiving selection changes also gets the delete and rename buttons directly. The
 * public refresh methods, getCategoryViewer and the static getModel give code holding the dialog
 * access to the viewer and model.
 */
package com.allerex.dialogs;

import com.zenvetec.e2500.ui.Activator;
import com.allerex.dialog.BaseDialog;
import com.allerex.model.CategoryModel;
import com.allerex.renderers.CategoryRenderer;
import com.allerex.ui.ColorChangeListener;
import com.allerex.ui.ComboBox;
import com.pfcomponents.common.widgets.ButtonEx;
import com.pfcomponents.grid.TreeListColumn;
import com.pfcomponents.grid.TreeListView;
import com.pfcomponents.grid.enums.SelectionType;
import com.pfcomponents.grid.jface.TreeListTableViewer;

import dominio.Category;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public final class CategoryDialog extends BaseDialog {
	
	TreeListTableViewer categoryViewer;
	
	private Button newButton;
	
	ComboBox colorPicker;
	
	public CategoryDialog(Shell shell) {
		super(shell);
		setHelpAvailable(true);
	}
	
	@Override
	protected final Control createDialogArea(Composite parent) {
		setMessage("Gestione sus categorias, clasifique sus facturas");
		// Limits Tab traversal at the shell's level to the dialog area, so tabbing does not move
		// into sibling composites.
		parent.getParent().setTabList(new Control[]{parent});
		setTitle("Categorizar");
		setTitleImage(Activator.getDefault().getImageRegistry().get("categoriaHeader"));
		getShell().setText("Categorias de Facturas");
		getShell().setImage(Activator.getDefault().getImageRegistry().get("CategorizarAction"));
		// The content composite below uses GridData, so this returned area must use a GridLayout.
		Composite dialogArea = (Composite) super.createDialogArea(parent);
		Composite content = new Composite(dialogArea, SWT.NONE);
		content.setLayout(new FormLayout());
		content.setLayoutData(new GridData(GridData.FILL_BOTH));
		Composite viewerContainer = new Composite(content, SWT.BORDER);
		FormData formData = new FormData();
		formData.left = new FormAttachment(0, 10);
		// Top and bottom are both fixed offsets from the top, so the viewer is always 218 pixels
		// tall, whatever the dialog height.
		formData.bottom = new FormAttachment(0, 228);
		formData.top = new FormAttachment(0, 10);
		viewerContainer.setLayoutData(formData);
		Composite rightContainer = new Composite(content, SWT.NONE);
		// Ties the viewer's right edge to the left edge of rightContainer, which starts at x=393,
		// so the viewer spans 10 to 393 (383 pixels) and fits the 378-pixel name column plus its
		// border.
		formData.right = new FormAttachment(rightContainer);
		rightContainer.setLayout(new FormLayout());
		FormData formData_1 = new FormData();
		formData_1.top = new FormAttachment(0, 10);
		formData_1.bottom = new FormAttachment(100, -10);
		formData_1.right = new FormAttachment(100);
		formData_1.left = new FormAttachment(0, 393);
		rightContainer.setLayoutData(formData_1);
		newButton = new Button(rightContainer, SWT.NONE);
		FormData formData_2 = new FormData();
		// The three buttons share this 10–83 span (73 pixels wide) and sit at tops 10, 39 and 68,
		// one 29-pixel step apart.
		formData_2.right = new FormAttachment(0, 83);
		formData_2.top = new FormAttachment(0, 10);
		formData_2.left = new FormAttachment(0, 10);
		newButton.setLayoutData(formData_2);
		newButton.setText("Nueva");
		newButton.addSelectionListener(new NewCategoryListener(this));
		Button renameButton = new Button(rightContainer, SWT.NONE);
		FormData formData_3 = new FormData();
		formData_3.right = new FormAttachment(newButton, 0, SWT.RIGHT);
		formData_3.top = new FormAttachment(0, 39);
		formData_3.left = new FormAttachment(0, 10);
		renameButton.setLayoutData(formData_3);
		renameButton.setText("Renombrar");
		Button deleteButton = new Button(rightContainer, SWT.NONE);
		FormData formData_4 = new FormData();
		formData_4.right = new FormAttachment(newButton, 0, SWT.RIGHT);
		formData_4.top = new FormAttachment(0, 68);
		formData_4.left = new FormAttachment(0, 10);
		deleteButton.setLayoutData(formData_4);
		deleteButton.setText("Eliminar");
		Label colorLabel = new Label(rightContainer, SWT.NONE);
		FormData formData_5 = new FormData();
		formData_5.right = new FormAttachment(0, 59);
		formData_5.top = new FormAttachment(0, 97);
		formData_5.left = new FormAttachment(0, 10);
		colorLabel.setLayoutData(formData_5);
		colorLabel.setText("Color:");
		viewerContainer.setLayout(new FillLayout(SWT.HORIZONTAL | SWT.VERTICAL));
		// SWT.SINGLE allows one selected category at a time, so the listeners deal with at most
		// one selected row.
		categoryViewer = new TreeListTableViewer(viewerContainer, SWT.SINGLE);
		TreeListView categoryTable = categoryViewer.getTable();
		categoryTable.setAllowEdit(true);
		categoryTable.setAllowColumnResize(false);
		categoryTable.setShowGroupbox(false);
		categoryTable.setShowRowHeader(false);
		categoryTable.setSelectionType(SelectionType.Row);
		categoryTable.setRenderer(new CategoryRenderer());
		TreeListColumn nameColumn = new TreeListColumn(categoryTable);
		nameColumn.setAllowEdit(true);
		nameColumn.setText("Nombre de la Categoria");
		nameColumn.setWidth(378);
		colorPicker = new ComboBox(rightContainer);
		FormData formData_6 = new FormData();
		// Placed under the color label and stretched down to 78 pixels above rightContainer's
		// bottom.
		formData_6.top = new FormAttachment(colorLabel, 6);
		formData_6.left = new FormAttachment(newButton, 0, SWT.LEFT);
		formData_6.right = new FormAttachment(100, -10);
		formData_6.bottom = new FormAttachment(100, -78);
		colorPicker.setLayoutData(formData_6);
		colorPicker.addEntryListener(new ColorChangeListener(this));
		// Delete and rename are local variables, not fields, so this listener is the only handler
		// here that gets them.
		categoryViewer.addSelectionChangedListener(new CategorySelectionListener(this, deleteButton, renameButton));
		categoryViewer.getTable().addKeyListener(new CategoryKeyListener(this));
		deleteButton.addSelectionListener(new DeleteCategoryListener(this));
		Color background = Activator.getDefault().getColorRegistry().get("background");
		dialogArea.setBackground(background);
		newButton.setBackground(background);
		rightContainer.setBackground(background);
		deleteButton.setBackground(background);
		renameButton.setBackground(background);
		colorLabel.setBackground(background);
		content.setBackground(background);
		categoryViewer.getTable().addTreeListEditorListener(new CategoryEditorListener(this));
		renameButton.addSelectionListener(new RenameCategoryListener(this));
		// Nothing is selected when the dialog opens, so actions that need a selected category
		// start disabled.
		deleteButton.setEnabled(false);
		renameButton.setEnabled(false);
		colorPicker.setEnabled(false);
		categoryViewer.getTable().setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));
		rightContainer.setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));
		deleteButton.setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));
		renameButton.setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));
		newButton.setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));
		colorPicker.setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));
		colorLabel.setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));
		return dialogArea;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final Control createHelpControl(Composite parent) {
		// The constructor's setHelpAvailable(true) makes the framework create this control; it is
		// hidden rather than omitted, and its parent still gets the shared background.
		Color bg = Activator.getDefault().getColorRegistry().get("background");
		Control helpControl = super.createHelpControl(parent);
		parent.setBackground(bg);
		helpControl.setVisible(false);
		return helpControl;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final Control createButtonBar(Composite parent) {
		Color bg = Activator.getDefault().getColorRegistry().get("background");
		// Colors the bar before super builds its buttons inside it.
		parent.setBackground(bg);
		return super.createButtonBar(parent);
	}
	@Override
	protected final void createButtonsForButtonBar(Composite parent) {
		Color background = Activator.getDefault().getColorRegistry().get("background");
		// Guardar is bound to OK_ID and Cancelar to CANCEL_ID, so the standard OK/cancel handling
		// of the base dialog applies.
		ButtonEx saveButton = createStyledButton(parent, IDialogConstants.OK_ID, "Guardar");
		ButtonEx cancelButton = createStyledButton(parent, IDialogConstants.CANCEL_ID, "Cancelar");
		parent.setBackground(background);
		saveButton.setBackground(background);
		cancelButton.setBackground(background);
	}
	public final void refresh() {
		// Redraws every row; refreshCategory below updates only the row for one category.
		categoryViewer.refresh();
	}
	
	public final void refreshCategory(Category category) {
		categoryViewer.refresh(category);
	}
	
	/**
	 * Static accessor that reads the dialog's model field directly.
	 */
	public static CategoryModel getModel(CategoryDialog dialog) {
		return dialog.model;
	}
	
	public final TreeListTableViewer getCategoryViewer() {
		return categoryViewer;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final Point getInitialSize() {
		// 492 wide leaves room for the 383-pixel viewer at x=10 and the 73-pixel button column
		// that starts 10 pixels into the right container at x=393.
		return new Point(492, 373);
	}
	
}
