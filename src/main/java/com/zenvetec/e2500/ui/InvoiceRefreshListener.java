/*
 * Pushes the invoice pager's page size into the FilterBar singleton, then posts
 * INVOICE_NEEDS_UPDATE with no payload to notify subscribers.
 */
package com.zenvetec.e2500.ui;

import com.allerex.event.EventBus;
import com.allerex.filter.FilterBar;
import com.allerex.listener.UpdateListener;

final class InvoiceRefreshListener implements UpdateListener {

    private Footer panel;

    InvoiceRefreshListener (Footer panel) {
        this.panel = panel;
    }

    @Override
    public final void refresh() {
        // The page size is set before the post, so subscribers already see the new size.
        FilterBar.getInstance().setPageSize (panel.invoicePager.getPageSize());

        EventBus.INSTANCE.post ("INVOICE_NEEDS_UPDATE", null);
    }
}
