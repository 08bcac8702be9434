/*
 * Tests the invoice view against the database. setUp creates a MainWindow through its private
 * constructor, a Footer, and three invoices whose ERP folios share a per-run prefix and differ in
 * state, time and attached documents. It then opens TableView on a shell with a do-nothing
 * IViewSite proxy. The tests cover column labels and ordering, paging through FilterBar with the
 * footer's text, which actions a selection enables, one window per invoice, and the perspective
 * switch. tearDown deletes the prefixed rows and disposes every shell on the default display.
 */
package com.zenvetec.e2500.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.allerex.app.MainWindow;
import com.allerex.database.DatabaseConnector;
import com.allerex.filter.FilterBar;

import dominio.Constants;
import dominio.Invoice;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IViewSite;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TableViewTest {

    /**
     * The modulo keeps at most 9 digits after "HWT". The same prefix drives the view's filter and
     * the cleanup's like pattern.
     */
    private final String prefix = "HWT" + System.nanoTime() % 1000000000L;
    private Shell shell;
    private Footer footer;
    private TableView view;
    private Invoice authorized, saved, cancelled;

    /**
     * Builds an invoice without saving it. documents decides whether XML and PDF content are
     * attached, and folio doubles as the serie's number and the UUID's suffix.
     */
    private Invoice invoice (String folio, String state, long time, boolean documents) {
        Invoice i = new Invoice();
        i.setFolioErp (prefix + folio);
        i.setSerie ("A");
        i.setFolio (folio);
        i.setUuid ("uuid-" + folio);
        i.setState (state);
        i.setDate (new Date (time));
        i.setClientName ("Cliente " + folio);
        i.setImporte (new BigDecimal ("1234.5"));
        if (documents) {
            i.setXml ("<x/>");
            i.setPdf (new byte[] {1});
        }
        return i;
    }

    @Before
    public void setUp() throws Exception {
        Display display = com.allerex.dialog.StartUi.display();
        shell = new Shell (display);
        Constructor <MainWindow> c = MainWindow.class.getDeclaredConstructor (Shell.class);
        c.setAccessible (true);
        // The tests reach the toolbar and panels through MainWindow.instance, so it is set here on
        // the test shell.
        MainWindow.instance = c.newInstance (shell);
        footer = new Footer (shell);

        long now = System.currentTimeMillis();
        // Times one second apart make authorized the oldest and cancelled the newest.
        authorized = invoice ("1", Constants.FACTURA_AUTORIZADA, now - 2000, true);
        saved = invoice ("2", Constants.FACTURA_GUARDADA, now - 1000, false);
        cancelled = invoice ("3", Constants.FACTURA_CANCELADA, now, true);
        for (Invoice i : Arrays.asList (authorized, saved, cancelled)) {
            i.insert();
        }

        view = new TableView();
        view.init ((IViewSite) Proxy.newProxyInstance (getClass().getClassLoader(), new Class <?>[] {IViewSite.class},
                   (proxy, method, args) -> null));
        view.createPartControl (shell);
    }

    @After
    public void tearDown() {
        DatabaseConnector.update ("delete from factura where folio_erp like ?", prefix + "%");
        for (Shell s : Display.getDefault().getShells()) {
            s.dispose();
        }
    }

    @Test
    public void labelsAndOrderFollowTheState() {
        FacturaLabelProvider labels = new FacturaLabelProvider();
        // Column 5 shows the UUID for authorized and cancelled invoices and NA for a saved one.
        // Column 2 joins serie and folio as "A - 2", or "Sin serie" when serie is empty. Column 8
        // formats 1234.5 as $1,234.50.
        assertEquals ("uuid-1", labels.getColumnText (authorized, 5));
        assertEquals ("uuid-3", labels.getColumnText (cancelled, 5));
        assertEquals ("NA", labels.getColumnText (saved, 5));
        assertEquals ("A - 2", labels.getColumnText (saved, 2));
        assertEquals ("$1,234.50", labels.getColumnText (saved, 8));
        saved.setSerie ("");
        assertEquals ("Sin serie", labels.getColumnText (saved, 2));

        InvoiceComparator comparator = new InvoiceComparator();
        // The newer cancelled invoice sorts before the older authorized one. With equal dates,
        // cancelled still precedes saved, so something other than the date breaks the tie.
        assertTrue (comparator.compare (null, cancelled, authorized) < 0);
        saved.setDate (cancelled.getDate());
        assertTrue (comparator.compare (null, cancelled, saved) < 0);
    }

    @Test
    public void filterBarLoadsAPageAndTellsTheFooter() {
        // Writing the prefix into every Text of the filter bar loads the three invoices from
        // setUp.
        for (Control c : FilterBar.getInstance().getChildren()) {
            if (c instanceof Text) {
                ((Text) c).setText (prefix);
            }
        }
        assertEquals (3, view.getTable().getTable().getItemCount());

        // With two rows per page and newest first (cancelled, saved, authorized), page 2 holds
        // only the oldest, the authorized invoice.
        FilterBar.getInstance().setPageSize (2);
        FilterBar.getInstance().setPage (2);
        FilterBar.getInstance().load();
        assertEquals (1, view.getTable().getTable().getItemCount());
        assertEquals (authorized, view.getTable().getElementAt (0));
        assertEquals (Integer.valueOf (2), footer.page);
        String text = "";
        // Picks the pager label that starts with "Pá" and expects "Página 2 de …" ending in " (3
        // registros)".
        for (Control c : footer.invoicePager.getChildren()) {
            if (c instanceof Label && ((Label) c).getText().startsWith ("P\u00e1")) {
                text = ((Label) c).getText();
            }
        }
        assertTrue (text, text.startsWith ("P\u00e1gina 2 de ") && text.endsWith (" (3 registros)"));
    }

    @Test
    public void selectionEnablesSaveByAnyAndViewByTheFirst() {
        view.viewAction.run(); // enabled before the first selection: does nothing
        // Swaps in an empty InvoiceCollection and fills it with two invoices so the selection
        // below can hold both.
        view.setInvoices (new com.allerex.collection.InvoiceCollection <Invoice> (null));
        view.invoices.addAll (Arrays.asList (authorized, saved));
        view.getTable().refresh();
        // With two invoices selected, save is enabled in the view and on the main toolbar, while
        // view and info stay off.
        view.getTable().setSelection (new StructuredSelection (new Object[] {saved, authorized}));
        MainWindow window = MainWindow.instance;
        assertTrue (window.invoiceToolbar.saveAction.isEnabled() && view.saveAction.isEnabled());
        assertFalse (window.invoiceToolbar.viewAction.isEnabled() || view.viewAction.isEnabled());
        assertFalse (window.invoiceToolbar.infoAction.isEnabled());

        // A single selection enables view on the toolbar and email in the view.
        view.getTable().setSelection (new StructuredSelection (authorized));
        assertTrue (window.invoiceToolbar.viewAction.isEnabled() && view.emailAction.isEnabled());
    }

    @Test
    public void oneInvoiceWindowPerFolio() {
        // The same invoice opened twice, and again as a fresh copy loaded by id, adds no shell, so
        // windows are matched by invoice and not by object.
        view.open (authorized);
        view.open (authorized);
        int before = Display.getDefault().getShells().length;
        view.open (Invoice.find (authorized.getId()));
        assertEquals (before, Display.getDefault().getShells().length);
        // The newest shell, the invoice window, is closed. Opening again brings the count back to
        // before.
        Display.getDefault().getShells()[before - 1].close();
        view.open (authorized);
        assertEquals (before, Display.getDefault().getShells().length);
    }

    @Test
    public void perspectiveSwitchShowsTheMatchingPanelAndPager() {
        // The descriptor proxy answers every call with the clients perspective id. The switch is
        // then expected to show the client panel and pager and hide the invoice ones.
        new PerspectiveSwitchListener().perspectiveActivated (null, (IPerspectiveDescriptor) Proxy.newProxyInstance (
                getClass().getClassLoader(), new Class <?>[] {IPerspectiveDescriptor.class},
                (proxy, method, args) -> "com.zenvetec.e2500.perspectiveClientes"));
        assertTrue (MainWindow.instance.clientPanel.getVisible() && footer.clientPager.getVisible());
        assertFalse (MainWindow.instance.invoicePanel.getVisible() || footer.invoicePager.getVisible());
    }
}
