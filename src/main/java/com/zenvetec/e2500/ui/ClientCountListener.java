/*
 * Copies the current result count of the ClientFilterBar singleton into the footer's client pager
 * and re-lays out the footer. The event payload is ignored.
 */
package com.zenvetec.e2500.ui;

import com.allerex.filter.ClientFilterBar;
import com.allerex.listener.UpdateListener;

final class ClientCountListener implements UpdateListener {

    private Footer panel;

    ClientCountListener (Footer panel) {
        this.panel = panel;
    }

    @Override
    public final void run (Object data) {
        panel.clientPager.setCount (ClientFilterBar.getInstance().getCount());
        panel.layout (true);
    }
}
