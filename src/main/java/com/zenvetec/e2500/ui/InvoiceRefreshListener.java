package com.zenvetec.e2500.ui;

import com.allerex.event.EventBus;
import com.allerex.filter.FilterBar;
import com.allerex.listener.PdfModel;

final class InvoiceRefreshListener implements PdfModel {

    private Footer panel;

    InvoiceRefreshListener (Footer panel) {
        this.panel = panel;
    }

    @Override
    public final void refresh() {
        // Copies the footer's invoice page size into the filter bar before requesting the update,
        // so the reload uses that size.
        final int pageSize = panel.invoicePager.getPageSize();
        FilterBar.getInstance().setPageSize (pageSize);

        EventBus.INSTANCE.post ("INVOICE_NEEDS_UPDATE", null);
    }
}
