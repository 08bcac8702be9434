// Small stand-in for the outside PF Components grid library, written from this project's callers.
package com.pfcomponents.grid;

import java.util.EventObject;

/** An in-place edit of one cell: its row and column, the text before and the text typed. */
public class TreeListEditorEvent extends EventObject {
	private static final long serialVersionUID = 1L;
	private final TreeListRow row;
	private final int column;
	private final String oldValue;
	private final String value;
	public boolean doit = true;

	public TreeListEditorEvent(TreeListView source, TreeListRow row, int column, String oldValue, String value) {
		super(source);
		this.row = row;
		this.column = column;
		this.oldValue = oldValue;
		this.value = value;
	}

	public TreeListRow getRow() {
		return row;
	}

	/** The edited row's element. */
	public Object getData() {
		return row.getData();
	}

	public int getColumnIndex() {
		return column;
	}

	public String getOldValue() {
		return oldValue;
	}

	public String getValue() {
		return value;
	}
}
