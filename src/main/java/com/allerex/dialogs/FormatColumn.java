/*
 * A TreeListColumn bound to the template list view it is created with.
 */
package com.allerex.dialogs;

import com.pfcomponents.grid.TreeListColumn;
import com.pfcomponents.grid.TreeListView;

/** The template list's only column, "Formato": the template's name. */
final class FormatColumn extends TreeListColumn {

	FormatColumn(TreeListView table) {
		super(table);
	}
}
