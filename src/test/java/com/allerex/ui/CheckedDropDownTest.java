/*
 * Drives CheckedDropDown through a ButtonEx: a click drops a popup whose first child is a
 * TreeListView built from an ElementSupplier, and a click on a row's first cell toggles its check.
 * Checked ids stay in the selected map across drops. Each toggle reaches listeners as RowData. Ids
 * the supplier stops returning leave the selection on the next drop. The static display() helper
 * is shared by the other tests in this package.
 */
package com.allerex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pfcomponents.common.widgets.ButtonEx;
import com.pfcomponents.grid.TreeListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Test;

public class CheckedDropDownTest {

	private Shell shell;
	private final int[] ids = new int[] { 1, 2, 3 };
	private final List<Object> rowData = new ArrayList<Object>();

	static Display display() throws Exception {
		return com.allerex.dialog.StartUi.display();
	}

	@After
	public void tearDown() {
		shell.dispose();
	}

	/**
	 * Clicks the centre of column 0, the check column, of the given row by sending MouseDown
	 * straight to the table's listeners.
	 */
	private void clickCheck(TreeListView table, int row) {
		Rectangle b = table.getItem(row).getBounds(0);
		Event e = new Event();
		e.button = 1;
		e.x = b.x + b.width / 2;
		e.y = b.y + b.height / 2;
		table.notifyListeners(SWT.MouseDown, e);
	}

	@Test
	public void keepsChecksAcrossDropsAndDropsSelectionsNoLongerSupplied() throws Exception {
		shell = new Shell(display());
		ButtonEx button = new ButtonEx(shell, SWT.NONE);
		button.setBounds(0, 0, 100, 24);
		CheckedDropDown<String> drop = new CheckedDropDown<String>(button, new ElementSupplier<String>() {
			public ArrayList<Element<String>> getElements() {
				ArrayList<Element<String>> list = new ArrayList<Element<String>>();
				// Reads ids on every call, so a change to ids between drops changes what the next
				// drop lists.
				for (int id : ids) {
					list.add(new Element<String>(id, "Categoria " + id, "c" + id));
				}
				return list;
			}
		});
		drop.addListener(e -> rowData.add(e.data));
		shell.open();
		button.click();
		assertTrue(drop.isDropped());
		TreeListView table = (TreeListView) drop.popup.getChildren()[0];
		clickCheck(table, 0);
		clickCheck(table, 1);
		assertEquals(new HashSet<Integer>(Arrays.asList(1, 2)), drop.selected.keySet());
		assertEquals(2, rowData.size());
		// The second event's data is the RowData for the second click, a check being set.
		assertTrue(((RowData) rowData.get(1)).checked);

		// Sending Close to the popup ends the drop without another button click.
		drop.popup.notifyListeners(SWT.Close, new Event());
		assertFalse(drop.isDropped());
		// Id 1 is replaced by 4, so on the next drop id 1 is no longer supplied and only 2 stays
		// selected. The new element 4 appears unchecked in row 0.
		ids[0] = 4;
		button.click();
		assertEquals(new HashSet<Integer>(Arrays.asList(2)), drop.selected.keySet());
		table = (TreeListView) drop.popup.getChildren()[0];
		// Column 0 shows the check state as the text "true" or "false".
		assertEquals("false", table.getItem(0).getText(0));
		assertEquals("true", table.getItem(1).getText(0));
		assertEquals("Categoria 2", table.getItem(1).getText(1));
	}

	@Test
	public void buildsTheListOnDropWhenTheFirstCallHadNone() throws Exception {
		shell = new Shell(display());
		ButtonEx button = new ButtonEx(shell, SWT.NONE);
		final List<Element<String>> supplied = new ArrayList<Element<String>>();
		CheckedDropDown<String> drop = new CheckedDropDown<String>(button, new ElementSupplier<String>() {
			public ArrayList<Element<String>> getElements() {
				// Returns null while nothing has been supplied, so any query made before the
				// element is added finds no list. The drop must ask the supplier again to show the
				// row.
				return supplied.isEmpty() ? null : new ArrayList<Element<String>>(supplied);
			}
		});
		supplied.add(new Element<String>(1, "Categoria 1", "c1"));
		shell.open();
		button.click();
		assertTrue(drop.isDropped());
		assertEquals("Categoria 1", ((TreeListView) drop.popup.getChildren()[0]).getItem(0).getText(1));
	}
}
