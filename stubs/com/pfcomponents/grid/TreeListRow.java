// Small stand-in for the outside PF Components grid library, written from this project's callers.
package com.pfcomponents.grid;

import org.eclipse.swt.widgets.TableItem;

/** One row of a TreeListView: the element it shows and one cell per column. */
public class TreeListRow {
	private final TreeListView view;
	private final TableItem item;
	private final Object data;
	TreeListCell[] cells = new TreeListCell[0];

	TreeListRow(TreeListView view, TableItem item, Object data) {
		this.view = view;
		this.item = item;
		this.data = data;
	}

	/** The element shown in this row. */
	public Object getData() {
		return data;
	}

	public TreeListView getView() {
		return view;
	}

	public TableItem getItem() {
		return item;
	}

	/** The cell in the given column, or null. */
	public TreeListCell getCell(int column) {
		return column >= 0 && column < cells.length ? cells[column] : null;
	}
}
