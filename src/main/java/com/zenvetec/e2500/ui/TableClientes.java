/*
 * View part for the client list. The constructor subscribes to the CLIENT_ADDED and CLIENT_CHANGED
 * topics, and dispose unsubscribes. createPartControl stacks ClientFilterBar above the grid with a
 * FormLayout, sets five fixed columns, the providers and the listeners, and then calls
 * filterBar.load. setClients stores each loaded page and makes it the grid's input. The table and
 * clients fields are package-visible so that the listener classes can act on them.
 */
package com.zenvetec.e2500.ui;

import com.allerex.collection.InvoiceCollection;
import com.allerex.event.EventBus;
import com.allerex.filter.ClientFilterBar;
import com.allerex.listener.UpdateListener;
import com.pfcomponents.grid.TreeListColumn;
import com.pfcomponents.grid.TreeListView;
import com.pfcomponents.grid.enums.SelectionType;
import com.pfcomponents.grid.jface.TreeListTableViewer;

import dominio.Client;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

/**
 * Client list view: ClientFilterBar above the grid loads the page of clients; the client events that
 * ClientDialog posts keep the grid in step with the collection.
 */
public class TableClientes extends ViewPart {

    /**
     * Column headers in display order; ClientLabelProvider returns its values in this same order.
     */
    private static final String[] COLUMNS = {"RFC", "Nombre", "Correo electr\u00f3nico", "Municipio", "Estado"};

    TreeListTableViewer table;
    InvoiceCollection <Client> clients;

    /**
     * The listeners are kept in fields so that dispose can unsubscribe the same instances.
     */
    private final UpdateListener clientAddedListener = new ClientAddedListener (this);
    private final UpdateListener clientChangedListener = new ClientChangedListener (this);

    public TableClientes() {
        // Subscriptions start at construction, before createPartControl has built the grid.
        EventBus.INSTANCE.subscribe ("CLIENT_ADDED", clientAddedListener);
        EventBus.INSTANCE.subscribe ("CLIENT_CHANGED", clientChangedListener);
    }

    public void createPartControl (Composite parent) {
        Composite composite = new Composite (parent, SWT.NONE);
        composite.setLayout (new FormLayout());

        // The filter bar receives this view so it can hand each loaded page to setClients.
        ClientFilterBar filterBar = new ClientFilterBar (composite, this);
        table = new TreeListTableViewer (composite, SWT.NONE);

        FormData filterBarLayout = new FormData();
        filterBarLayout.top = new FormAttachment (0);
        filterBarLayout.left = new FormAttachment (0);
        filterBarLayout.right = new FormAttachment (100);
        filterBar.setLayoutData (filterBarLayout);

        FormData tableLayout = new FormData();
        // The grid's top is attached to the filter bar's bottom, so the grid takes the remaining
        // height even when the bar's height changes.
        tableLayout.top = new FormAttachment (filterBar);
        tableLayout.bottom = new FormAttachment (100);
        tableLayout.left = new FormAttachment (0);
        tableLayout.right = new FormAttachment (100);
        table.getControl().setLayoutData (tableLayout);

        TreeListView tlv = table.getTable();
        tlv.setAllowEdit (false);
        tlv.setShowGroupbox (false);
        tlv.setShowRowHeader (false);
        // Whole-row selection makes each selected element a whole client.
        tlv.setSelectionType (SelectionType.Row);
        tlv.setFont (Activator.getDefault().getFontRegistry().get ("defaultFont"));

        // Widths in pixels, one per header; i indexes both arrays, so they must stay the same
        // length.
        int[] widths = {110, 260, 200, 140, 120};
        for (int i = 0; i < COLUMNS.length; i++) {
            TreeListColumn column = new TreeListColumn (tlv);
            column.setText (COLUMNS[i]);
            column.setWidth (widths[i]);
        }

        table.setContentProvider (ArrayContentProvider.getInstance());
        table.setLabelProvider (new ClientLabelProvider());
        table.addSelectionChangedListener (new ClientSelectionListener());
        table.addDoubleClickListener (new ClientDoubleClickListener());
        // The client toolbar's edit action reads the selection of this view.
        getSite().setSelectionProvider (table);

        // Load runs last, after the providers and listeners are set, so the first page reaches a
        // fully configured grid.
        filterBar.load();
    }

    public void setFocus() {
        table.getControl().setFocus();
    }

    public void dispose() {
        super.dispose();
        // The same listener instances that the constructor subscribed are removed here.
        EventBus.INSTANCE.unsubscribe ("CLIENT_ADDED", clientAddedListener);
        EventBus.INSTANCE.unsubscribe ("CLIENT_CHANGED", clientChangedListener);
    }

    /** Shows the page that ClientFilterBar loaded; the event listeners then act on it. */
    public final void setClients (InvoiceCollection <Client> clients) {
        this.clients = clients;
        // setInput makes the viewer ask its content provider for the elements again and rebuild
        // the rows.
        table.setInput (clients);
    }

    private static final class ClientLabelProvider extends LabelProvider implements ITableLabelProvider {

        public Image getColumnImage (Object element, int columnIndex) {
            // No client column has an image.
            return null;
        }

        public String getColumnText (Object element, int columnIndex) {
            Client c = (Client) element;
            // The values follow the COLUMNS order, so columnIndex must be 0 to 4; a null field
            // shows as empty text.
            String[] values = {c.getRfc(), c.getNombre(), c.getEmail(), c.getMunicipio(), c.getEstado()};
            return values[columnIndex] == null ? "" : values[columnIndex];
        }
    }
}
