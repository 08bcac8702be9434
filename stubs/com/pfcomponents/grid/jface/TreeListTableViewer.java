// Small stand-in for the outside PF Components grid library, written from this project's callers.
package com.pfcomponents.grid.jface;

import com.pfcomponents.grid.TreeListView;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Widget;

/**
 * JFace viewer on a TreeListView: content provider, label provider (ITableLabelProvider gives text
 * and image per column), input, comparator, filters, refresh, selection and double-click listeners
 * all work as on a TableViewer. Each updated item also gets its grid row and cells.
 */
public class TreeListTableViewer extends TableViewer {

	public TreeListTableViewer(Composite parent, int style) {
		super(new TreeListView(parent, style));
		getTable().setViewer(this);
	}

	@Override
	public TreeListView getTable() {
		return (TreeListView) super.getTable();
	}

	@Override
	protected void doUpdateItem(Widget widget, Object element, boolean fullMap) {
		super.doUpdateItem(widget, element, fullMap);
		if (widget instanceof TableItem && !widget.isDisposed()) {
			getTable().updateRow((TableItem) widget, element);
		}
	}

	/** Opens the grid's in-place editor on the element's cell in the given column. */
	@Override
	public void editElement(Object element, int column) {
		Widget item = findItem(element);
		if (item instanceof TableItem) {
			getTable().editCell((TableItem) item, column);
		}
	}
}
