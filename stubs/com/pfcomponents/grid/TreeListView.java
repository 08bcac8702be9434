// Small stand-in for the outside PF Components grid library, written from this project's callers.
package com.pfcomponents.grid;

import com.pfcomponents.grid.enums.SelectionType;
import com.pfcomponents.grid.jface.TreeListTableViewer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * The grid control: an SWT table (multi-select unless SWT.SINGLE is given) whose cells are
 * TreeListCell objects made by their columns and painted by a TreeListRenderer. A cell of an
 * editable column is edited in place on double-click or F2 when the grid allows editing.
 */
public class TreeListView extends Table {
	private static final String ROW = "treeListRow";
	private TreeListTableViewer viewer;
	private TreeListRenderer renderer = new TreeListRenderer();
	private SelectionType selectionType = SelectionType.Row;
	private boolean allowEdit = true;
	private boolean multiSelect = true;
	private boolean allowColumnResize = true;
	private boolean selectionBorderActive = true;
	private boolean showGroupbox;
	private boolean showRowHeader;
	private final List<TreeListEditorListener> editorListeners = new ArrayList<TreeListEditorListener>();
	private final TableEditor editor;

	public TreeListView(Composite parent, int style) {
		super(parent, style | SWT.FULL_SELECTION | ((style & SWT.SINGLE) == 0 ? SWT.MULTI : 0));
		setHeaderVisible(true);
		editor = new TableEditor(this);
		editor.grabHorizontal = true;
		editor.grabVertical = true;
		Listener l = this::handleEvent;
		for (int type : new int[] { SWT.EraseItem, SWT.PaintItem, SWT.MouseDown, SWT.MouseDoubleClick, SWT.Selection, SWT.KeyDown }) {
			addListener(type, l);
		}
	}

	@Override
	protected void checkSubclass() {
	}

	/** Called by the viewer that drives this grid. */
	public void setViewer(TreeListTableViewer viewer) {
		this.viewer = viewer;
	}

	public void setRenderer(TreeListRenderer renderer) {
		this.renderer = renderer;
		redraw();
	}

	public void setSelectionType(SelectionType type) {
		this.selectionType = type;
		if (type == SelectionType.None) {
			deselectAll();
		}
	}

	public void setAllowEdit(boolean allowEdit) {
		this.allowEdit = allowEdit;
	}

	public void setMultiSelect(boolean multiSelect) {
		this.multiSelect = multiSelect;
	}

	public void setAllowColumnResize(boolean allow) {
		this.allowColumnResize = allow;
		for (TableColumn c : getColumns()) {
			c.setResizable(allow && ((TreeListColumn) c).getAllowResize());
		}
	}

	public boolean getAllowColumnResize() {
		return allowColumnResize;
	}

	/** Whether the focused row gets a focus border. */
	public void setSelectionBorderActive(boolean active) {
		this.selectionBorderActive = active;
	}

	public void setShowColumnHeader(boolean show) {
		setHeaderVisible(show);
	}

	/** The stand-in has no group box (column grouping area); the setting is kept only. */
	public void setShowGroupbox(boolean show) {
		this.showGroupbox = show;
	}

	/** The stand-in has no row header column; the setting is kept only. */
	public void setShowRowHeader(boolean show) {
		this.showRowHeader = show;
	}

	public int getRowHeight() {
		return getItemHeight();
	}

	public void addTreeListEditorListener(TreeListEditorListener listener) {
		editorListeners.add(listener);
	}

	/** The row shown by the item, once the viewer has filled it. */
	public TreeListRow getRow(TableItem item) {
		return (TreeListRow) item.getData(ROW);
	}

	/**
	 * Gives the item its row and cells (made by the columns when the item shows a new element),
	 * then the item's texts and images.
	 */
	public void updateRow(TableItem item, Object element) {
		TableColumn[] cols = getColumns();
		int n = Math.max(1, cols.length);
		TreeListRow row = getRow(item);
		if (row == null || row.getData() != element || row.cells.length != n) {
			row = new TreeListRow(this, item, element);
			row.cells = new TreeListCell[n];
			for (int i = 0; i < n; i++) {
				TreeListColumn col = cols.length == 0 ? null : (TreeListColumn) cols[i];
				row.cells[i] = col == null ? new TreeListCell(row) : col.createCell(row);
				row.cells[i].column = col;
			}
			item.setData(ROW, row);
		}
		for (int i = 0; i < n; i++) {
			row.cells[i].setText(item.getText(i));
			row.cells[i].setImage(item.getImage(i));
		}
	}

	/** Opens an in-place text editor on the item's cell in the given column. */
	public void editCell(TableItem item, int column) {
		final TreeListRow row = getRow(item);
		if (row == null) {
			return;
		}
		showItem(item);
		final String oldValue = item.getText(column);
		final Text text = new Text(this, SWT.NONE);
		text.setFont(getFont());
		text.setText(oldValue);
		text.selectAll();
		editor.setEditor(text, item, column);
		text.setFocus();
		final boolean[] closed = { false };
		Listener finish = new Listener() {
			public void handleEvent(Event e) {
				if (closed[0] || (e.type == SWT.Traverse && e.detail != SWT.TRAVERSE_RETURN && e.detail != SWT.TRAVERSE_ESCAPE)) {
					return;
				}
				closed[0] = true;
				boolean apply = e.type == SWT.FocusOut || e.detail == SWT.TRAVERSE_RETURN;
				e.doit = false;
				String value = text.getText();
				text.dispose();
				if (apply && !value.equals(oldValue)) {
					applyEdit(row, column, value);
				}
			}
		};
		text.addListener(SWT.FocusOut, finish);
		text.addListener(SWT.Traverse, finish);
	}

	private void applyEdit(TreeListRow row, int column, String value) {
		TreeListEditorEvent event = new TreeListEditorEvent(this, row, value);
		for (TreeListEditorListener l : new ArrayList<TreeListEditorListener>(editorListeners)) {
			l.editorApplied(event);
		}
		if (row.getItem().isDisposed()) {
			return;
		}
		if (event.doit) {
			row.getItem().setText(column, value);
			row.getCell(column).setText(value);
		}
		if (viewer != null) {
			viewer.update(row.getData(), null);
		}
	}

	private boolean canEdit(int column) {
		return allowEdit && column >= 0 && column < getColumnCount() && ((TreeListColumn) getColumn(column)).getAllowEdit();
	}

	private int columnAt(TableItem item, Point p) {
		for (int i = 0; i < Math.max(1, getColumnCount()); i++) {
			if (item.getBounds(i).contains(p)) {
				return i;
			}
		}
		return -1;
	}

	private void handleEvent(Event e) {
		switch (e.type) {
		case SWT.EraseItem: {
			boolean selected = selectionType != SelectionType.None && (e.detail & SWT.SELECTED) != 0;
			e.detail &= ~(SWT.HOT | SWT.SELECTED | SWT.BACKGROUND | SWT.FOREGROUND);
			if (!selectionBorderActive) {
				e.detail &= ~SWT.FOCUSED;
			}
			TreeListRow row = getRow((TableItem) e.item);
			if (row != null) {
				renderer.drawBackground(e.gc, ((TableItem) e.item).getBounds(e.index), row, selected);
			}
			break;
		}
		case SWT.PaintItem: {
			TableItem item = (TableItem) e.item;
			TreeListRow row = getRow(item);
			TreeListCell cell = row == null ? null : row.getCell(e.index);
			if (cell != null) {
				boolean selected = selectionType != SelectionType.None && isSelected(indexOf(item));
				renderer.drawCell(e.gc, item.getBounds(e.index), cell, selected);
			}
			break;
		}
		case SWT.MouseDown:
		case SWT.MouseDoubleClick: {
			Point p = new Point(e.x, e.y);
			TableItem item = getItem(p);
			int column = item == null ? -1 : columnAt(item, p);
			if (column < 0 || getRow(item) == null) {
				return;
			}
			if (e.type == SWT.MouseDown) {
				if (e.button != 1) {
					return;
				}
				TreeListCell cell = getRow(item).getCell(column);
				if (cell != null) {
					cell.onMouseDown(new MouseEvent(e));
					redraw();
				}
			} else if (canEdit(column)) {
				editCell(item, column);
			}
			break;
		}
		case SWT.Selection:
			if (selectionType == SelectionType.None) {
				deselectAll();
			} else if (!multiSelect && getSelectionCount() > 1 && e.item != null) {
				setSelection((TableItem) e.item);
			}
			break;
		case SWT.KeyDown:
			if (e.keyCode == SWT.F2 && getSelectionCount() == 1) {
				for (int i = 0; i < getColumnCount(); i++) {
					if (canEdit(i)) {
						editCell(getSelection()[0], i);
						break;
					}
				}
			}
			break;
		default:
			break;
		}
	}
}
