/*
 * Search bar that drives the paged client grid. Each edit of the search text resets to page 1 and
 * calls load. load queries Client with a ClientFilter built from the text plus the current page
 * and size, fills TableClientes, and posts the total and page for the pager. The pager changes
 * page or size through the setters and must call load afterwards.
 */
package com.allerex.filter;

import com.allerex.collection.InvoiceCollection;
import com.allerex.event.EventBus;
import com.allerex.listener.UpdateListener;
import com.zenvetec.e2500.ui.Activator;
import com.zenvetec.e2500.ui.TableClientes;

import dominio.Client;
import dominio.ClientFilter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The client list's filters above its grid. load() reads the filtered page into the view and posts
 * "CLIENT_COUNT" and "CLIENT_PAGE" for the footer's pager; "CLIENT_UPDATE" reloads it.
 */
public final class ClientFilterBar extends Composite {

    /**
     * Holds the last bar constructed, for getInstance; each new bar replaces it.
     */
    private static ClientFilterBar instance;

    private final TableClientes view;
    private final Text text;
    private int count;
    private int page = 1;
    /**
     * Pages are numbered from 1, and 50 rows is the size until setPageSize is called.
     */
    private int pageSize = 50;

    /**
     * Kept in a field so that the very same object can be unsubscribed when the bar is disposed.
     */
    private final UpdateListener updateListener = new UpdateListener() {
        public void run (Object data) {
            load();
        }
    };

    public ClientFilterBar (Composite parent, TableClientes view) {
        super (parent, SWT.NONE);
        instance = this;
        this.view = view;
        setBackground (Activator.getDefault().getColorRegistry().get ("background"));
        setBackgroundMode (SWT.INHERIT_FORCE);
        setLayout (new GridLayout (2, false));

        new Label (this, SWT.NONE).setText ("Buscar:");
        text = new Text (this, SWT.BORDER | SWT.SEARCH);
        text.setMessage ("RFC, nombre o correo");
        text.setLayoutData (new GridData (300, SWT.DEFAULT));
        // A new filter starts again at the first page.
        text.addListener (SWT.Modify, e -> {
            page = 1;
            load();
        });

        EventBus.INSTANCE.subscribe ("CLIENT_UPDATE", updateListener);
        // Removing the listener on dispose stops later CLIENT_UPDATE posts from calling load on
        // disposed widgets.
        addDisposeListener (e -> EventBus.INSTANCE.unsubscribe ("CLIENT_UPDATE", updateListener));
    }

    public static ClientFilterBar getInstance() {
        return instance;
    }

    public void load() {
        // Every call queries again with the current text, page and size. clients.total becomes the
        // count that the pager receives.
        InvoiceCollection <Client> clients = Client.query (new ClientFilter (text.getText()), page, pageSize);
        count = clients.total;
        view.setClients (clients);
        // When load runs on the UI thread, EventBus delivers these two posts before load returns.
        EventBus.INSTANCE.post ("CLIENT_COUNT", count);
        EventBus.INSTANCE.post ("CLIENT_PAGE", page);
    }

    public int getCount() {
        return count;
    }

    /**
     * Only stores the value; load must be called to show the new page.
     */
    public void setPage (int page) {
        this.page = page;
    }

    /**
     * Only stores the size; it takes effect on the next load.
     */
    public void setPageSize (int pageSize) {
        this.pageSize = pageSize;
    }
}
