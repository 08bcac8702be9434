// Small stand-in for the outside PF Components grid library, written from this project's callers.
package com.pfcomponents.grid;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.TableColumn;

/**
 * A column of a TreeListView. The grid calls createCell once for each row it shows; subclasses
 * return their own cell kind.
 */
public class TreeListColumn extends TableColumn {
	private boolean allowEdit;
	private boolean allowResize = true;

	public TreeListColumn(TreeListView grid) {
		super(grid, SWT.NONE);
		setMoveable(true);
		setResizable(grid.getAllowColumnResize());
	}

	@Override
	protected void checkSubclass() {
	}

	/** Cells of this column are edited in place when the grid allows editing too. */
	public void setAllowEdit(boolean allowEdit) {
		this.allowEdit = allowEdit;
	}

	public boolean getAllowEdit() {
		return allowEdit;
	}

	public void setAllowReorder(boolean allowReorder) {
		setMoveable(allowReorder);
	}

	public void setAllowResize(boolean allowResize) {
		this.allowResize = allowResize;
		setResizable(allowResize && ((TreeListView) getParent()).getAllowColumnResize());
	}

	public boolean getAllowResize() {
		return allowResize;
	}

	/** Makes the cell this column shows for the given row. */
	public TreeListCell createCell(TreeListRow row) {
		return new TreeListCell(row);
	}
}
