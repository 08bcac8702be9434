/*
 * Drives InvoiceActions with real SWT widgets. It checks which invoice files get saved, and it
 * scripts the category and invoice-info dialogs through asyncExec callbacks that run once each
 * modal dialog is spinning its event loop. Event-bus subscriptions and database rows made by a
 * test are removed in finally blocks.
 */
package com.allerex.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.allerex.dialogs.CategoryDialog;
import com.allerex.ui.ColorChangeListener;
import com.allerex.ui.ColorPalette;
import com.pfcomponents.common.widgets.ButtonEx;

import dominio.Category;
import dominio.Constants;
import dominio.Invoice;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.apache.commons.io.FileUtils;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

public class InvoiceActionsTest {

	/**
	 * Sets up the default display and the plug-in's image registry once, before any dialog is
	 * built.
	 */
	@org.junit.BeforeClass
	public static void plugIn() throws Exception {
		com.allerex.dialog.StartUi.display();
	}

	@Test
	public void savesTheFilesOfShownInvoicesOnly() throws Exception {
		// A cancelled invoice yields XML, PDF and acuse files; the draft has no serie or folio and
		// contributes none.
		Invoice cancelled = new Invoice();
		cancelled.setSerie("C");
		cancelled.setFolio("9");
		cancelled.setState(Constants.FACTURA_CANCELADA);
		cancelled.setXml("<cfdi/>");
		cancelled.setPdf(new byte[] { 1, 2, 3 });
		cancelled.setXmlCanceled("<acuse/>");
		Invoice draft = new Invoice();
		draft.setFolioErp("B1");
		draft.setState(Constants.FACTURA_GUARDADA);
		draft.setXml("<cfdi/>");
		File dir = File.createTempFile("save", "");
		// The temporary file is deleted so that only its unused path remains; save has to create
		// the directory itself.
		dir.delete();
		try {
			assertEquals(3, InvoiceActions.save(dir, new Invoice[] { cancelled, draft }));
			assertEquals("<cfdi/>", FileUtils.readFileToString(new File(dir, "C-9.xml"), "UTF-8"));
			assertEquals(3, new File(dir, "C-9.pdf").length());
			assertEquals("<acuse/>", FileUtils.readFileToString(new File(dir, "C-9-acuse.xml"), "UTF-8"));
			// Exactly three entries means nothing was written for the draft.
			assertEquals(3, dir.list().length);
		} finally {
			FileUtils.deleteDirectory(dir);
		}
	}

	/**
	 * Depth-first search for the first control of the type whose text matches; a null text matches
	 * any. The text is read from either a Button or a ButtonEx, so with a non-null text the type
	 * must be one of these two.
	 */
	private static <T extends Control> T find(Composite parent, Class<T> type, String text) {
		for (Control c : parent.getChildren()) {
			if (type.isInstance(c) && (text == null || text.equals(c instanceof Button ? ((Button) c).getText() : ((ButtonEx) c).getText())))
				return type.cast(c);
			if (c instanceof Composite) {
				T found = find((Composite) c, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Types a name into the open in-place editor and confirms it with Enter. */
	private static void type(Shell shell, String name) {
		// The in-place editor is a Text that is a child of the category table.
		Text editor = find(find(shell, Table.class, null), Text.class, null);
		editor.setText(name);
		Event e = new Event();
		// A Traverse event with TRAVERSE_RETURN stands in for pressing Enter in the editor.
		e.detail = SWT.TRAVERSE_RETURN;
		editor.notifyListeners(SWT.Traverse, e);
	}

	private static CategoryDialog dialog(Shell shell) {
		// The dialog is reached through the shell's data slot.
		return (CategoryDialog) shell.getData();
	}

	/** Once the category dialog shows, acts on it and presses "Guardar" (or closes it when the act fails). */
	private static void drive(Display display, Consumer<Shell> act) {
		// The runnable executes only when the event loop next spins, which happens inside the
		// modal categories() call, so the dialog is open by then.
		display.asyncExec(() -> {
			for (Shell shell : display.getShells())
				if (!shell.isDisposed() && "Categorias de Facturas".equals(shell.getText())) {
					try {
						act.accept(shell);
						find(shell, ButtonEx.class, "Guardar").click();
					} finally {
						// Closing the shell in the finally lets the blocking categories() call
						// return even when the action throws.
						if (!shell.isDisposed())
							shell.close();
					}
					return;
				}
		});
	}

	@Test
	public void categoriesAreCreatedRenamedColouredAndDeleted() throws Exception {
		final Display display = Display.getDefault();
		// The nanoTime suffix keeps the name unique across runs sharing a database.
		final String name = "Cat" + System.nanoTime();
		final List<Category> created = new ArrayList<Category>();
		final List<Object> reloads = new ArrayList<Object>();
		com.allerex.listener.UpdateListener reload = new com.allerex.listener.UpdateListener() {
			public void run(Object data) {
				reloads.add(data);
			}
		};
		// Counts INVOICE_NEEDS_UPDATE events so the test can check that saving the dialog
		// announces a reload.
		com.allerex.event.EventBus.INSTANCE.subscribe("INVOICE_NEEDS_UPDATE", reload);
		Shell parent = new Shell(display);
		try {
			drive(display, shell -> {
				find(shell, Button.class, "Nueva").notifyListeners(SWT.Selection, new Event());
				type(shell, name);
				// The new category is recorded at once, so the finally block can delete it even if
				// a later step fails.
				created.add((Category) dialog(shell).getCategoryViewer().getStructuredSelection().getFirstElement());
				find(shell, Button.class, "Renombrar").notifyListeners(SWT.Selection, new Event());
				type(shell, name + "b");
				// Applies palette image 4 as the selected category's colour, as picking it in the
				// colour chooser would.
				new ColorChangeListener(dialog(shell)).setImage(ColorPalette.getInstance().getImages()[4]);
			});
			// Blocks until the scripted action has pressed Guardar and the dialog has closed.
			InvoiceActions.categories(parent);
			Category stored = Category.findAll().stream().filter(c -> c.equals(created.get(0))).findFirst().get();
			assertEquals(name + "b", stored.getName());
			// The stored colour maps back to palette index 4.
			assertEquals(4, ColorChangeListener.indexOf(stored.getColor()));
			// One saved session gives exactly one reload event.
			assertEquals(1, reloads.size());

			drive(display, shell -> {
				dialog(shell).getCategoryViewer().setSelection(new StructuredSelection(stored), true);
				// Choosing the palette's default image stores white, 0xFFFFFF, as the next
				// assertion checks.
				new ColorChangeListener(dialog(shell)).setImage(ColorPalette.getInstance().getDefaultImage());
			});
			InvoiceActions.categories(parent);
			assertEquals(0xFFFFFF, Category.findAll().stream().filter(c -> c.equals(stored)).findFirst().get().getColor());

			drive(display, shell -> {
				dialog(shell).getCategoryViewer().setSelection(new StructuredSelection(stored), true);
				// Eliminar must be enabled once a category is selected.
				assertTrue(find(shell, Button.class, "Eliminar").getEnabled());
				find(shell, Button.class, "Eliminar").notifyListeners(SWT.Selection, new Event());
			});
			InvoiceActions.categories(parent);
			assertFalse(Category.findAll().contains(stored));
		} finally {
			com.allerex.event.EventBus.INSTANCE.unsubscribe("INVOICE_NEEDS_UPDATE", reload);
			parent.dispose();
			for (Category c : created)
				c.delete();
		}
	}

	@Test
	public void infoStoresCategoryAndNotesAndTellsTheList() throws Exception {
		Display display = Display.getDefault();
		// Creates a fresh category (nanoTime-suffixed name, red) for the dialog's combo to offer.
		Category category = new Category(0, "Info" + System.nanoTime(), 0xFF0000);
		category.save();
		Invoice invoice = new Invoice();
		invoice.setFolioErp("INFO" + System.nanoTime());
		invoice.setState(Constants.FACTURA_AUTORIZADA);
		invoice.setDate(new java.util.Date());
		invoice.insert();
		final List<Object> edited = new ArrayList<Object>();
		com.allerex.listener.UpdateListener listener = new com.allerex.listener.UpdateListener() {
			public void run(Object data) {
				edited.add(data);
			}
		};
		com.allerex.event.EventBus.INSTANCE.subscribe("INVOICE_EDITED", listener);
		try {
			// Fills and saves the info dialog once it is open; the shell is recognised by the
			// InvoiceInfoDialog held in its data.
			display.asyncExec(() -> {
				for (Shell shell : display.getShells())
					if (!shell.isDisposed() && shell.getData() instanceof com.allerex.dialog.InvoiceInfoDialog) {
						org.eclipse.swt.widgets.Combo combo = find(shell, org.eclipse.swt.widgets.Combo.class, null);
						combo.select(combo.indexOf(category.getName()));
						find(shell, Text.class, null).setText("Pagada en efectivo");
						find(shell, ButtonEx.class, "Guardar").click();
					}
			});
			InvoiceActions.info(new Shell(display), invoice);
			// Drains pending events so any work queued by the save has run before the database is
			// read.
			while (display.readAndDispatch())
				;
			Invoice stored = Invoice.find(invoice.getId());
			assertEquals(category, stored.getCategory());
			assertEquals("Pagada en efectivo", stored.getNotes());
			// Saving posts exactly one INVOICE_EDITED event.
			assertEquals(1, edited.size());
		} finally {
			com.allerex.event.EventBus.INSTANCE.unsubscribe("INVOICE_EDITED", listener);
			com.allerex.database.DatabaseConnector.update("delete from factura where id = ?", invoice.getId());
			category.delete();
		}
	}
}
