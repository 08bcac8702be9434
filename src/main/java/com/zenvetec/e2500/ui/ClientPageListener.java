/*
 * Stores the page number from an Integer payload on the footer and moves the footer's client pager
 * to that page.
 */
package com.zenvetec.e2500.ui;

import com.allerex.listener.UpdateListener;

final class ClientPageListener implements UpdateListener {

    private Footer panel;

    ClientPageListener (Footer panel) {
        this.panel = panel;
    }

    @Override
    public final void run (Object data) {
        panel.page = (Integer) data;
        panel.clientPager.setPage (panel.page);
    }
}
