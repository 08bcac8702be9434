/*
 * Composite holding a status label and two Pagers, one for invoices and one for clients, with the
 * client pager hidden at first. As a StatusListener it shows task text in the label. Five
 * event-bus topics feed listener classes that receive this footer and update its pagers and page
 * field. Every subscription is removed when the footer is disposed.
 */
package com.zenvetec.e2500.ui;

import com.allerex.event.EventBus;
import com.allerex.filter.ClientFilterBar;
import com.allerex.filter.FilterBar;
import com.allerex.listener.UpdateListener;
import com.allerex.panel.Pager;
import com.zenvetec.e2500.task.StatusListener;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Bottom bar of the main window: the task status on the left, the pager of the shown list on the
 * right. FilterBar and ClientFilterBar post the counts and pages it shows.
 */
public final class Footer extends Composite implements StatusListener {

    Pager invoicePager;
    Pager clientPager;
    Integer page;

    private final Label status;

    public Footer (Composite parent) {
        super (parent, SWT.NONE);
        setBackground (Activator.getDefault().getColorRegistry().get ("background"));
        // Three columns: the status label that takes the spare width, then the invoice pager and
        // the client pager.
        GridLayout layout = new GridLayout (3, false);
        layout.marginHeight = 0;
        setLayout (layout);

        status = new Label (this, SWT.NONE);
        status.setLayoutData (new GridData (SWT.FILL, SWT.CENTER, true, true));
        status.setBackground (getBackground());

        UpdateListener invoiceRefresh = new InvoiceRefreshListener (this);
        UpdateListener clientRefresh = new ClientRefreshListener (this);
        // Each pager gets a refresh listener, and a callback that sets the chosen page on the
        // matching filter bar singleton.
        invoicePager = new Pager (this, invoiceRefresh, p -> FilterBar.getInstance().setPage (p));
        clientPager = new Pager (this, clientRefresh, p -> ClientFilterBar.getInstance().setPage (p));
        // The client pager starts hidden, so only the invoice pager shows at first.
        clientPager.setVisible (false);

        subscribe ("INVOICE_COUNT", new InvoiceCountListener (this));
        subscribe ("INVOICE_PAGE", new InvoicePageListener (this));
        subscribe ("CLIENT_COUNT", new ClientCountListener (this));
        subscribe ("CLIENT_PAGE", new ClientPageListener (this));
        subscribe ("notification_hide_pagination", new ViewToggleListener (this));

        // A list shown before the footer existed is loaded again, so that its count reaches the pager.
        if (FilterBar.getInstance() != null) {
            invoiceRefresh.refresh();
        }
        if (ClientFilterBar.getInstance() != null) {
            clientRefresh.refresh();
        }
    }

    private void subscribe (String topic, UpdateListener listener) {
        EventBus.INSTANCE.subscribe (topic, listener);
        // Unsubscribing on dispose stops the bus from holding or calling listeners that belong to
        // a disposed footer.
        addDisposeListener (e -> EventBus.INSTANCE.unsubscribe (topic, listener));
    }

    @Override
    public void statusChanged (String text) {
        // A status queued through asyncExec can arrive after the footer is gone, so the label is
        // checked first; null is shown as empty text.
        if (!status.isDisposed()) {
            status.setText (text == null ? "" : text);
        }
    }
}
