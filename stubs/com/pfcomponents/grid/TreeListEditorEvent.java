// Small stand-in for the outside PF Components grid library, written from this project's callers.
package com.pfcomponents.grid;

import java.util.EventObject;

/** An in-place edit of one cell: the edited row and the text typed. */
public class TreeListEditorEvent extends EventObject {
	private static final long serialVersionUID = 1L;
	private final TreeListRow row;
	private final String value;
	public boolean doit = true;

	public TreeListEditorEvent(TreeListView source, TreeListRow row, String value) {
		super(source);
		this.row = row;
		this.value = value;
	}

	/** The edited row's element. */
	public Object getData() {
		return row.getData();
	}

	public String getValue() {
		return value;
	}
}
