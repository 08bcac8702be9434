/*
 * Copies the current result count of the FilterBar singleton into the footer's invoice pager and
 * re-lays out the footer. The event payload is ignored.
 */
package com.zenvetec.e2500.ui;

import com.allerex.filter.FilterBar;
import com.allerex.listener.UpdateListener;

final class InvoiceCountListener implements UpdateListener {

    private Footer panel;

    InvoiceCountListener (Footer panel) {
        this.panel = panel;
    }

    @Override
    public final void run (Object data) {
        panel.invoicePager.setCount (FilterBar.getInstance().getCount());
        panel.layout (true);
    }
}
