package com.zenvetec.e2500.ui;

import com.allerex.filter.FilterBar;
import com.allerex.listener.PdfModel;

final class InvoiceCountListener implements PdfModel {

    private Footer panel;

    InvoiceCountListener (Footer panel) {
        this.panel = panel;
    }

    @Override
    public final void run (Object data) {
        FilterBar fb = FilterBar.getInstance();
        // Puts the filter bar's current count into the invoice pager, then re-lays out the footer.
        Integer count = fb.getCount();
        panel.invoicePager.setCount (count);
        panel.layout (true);
    }
}
