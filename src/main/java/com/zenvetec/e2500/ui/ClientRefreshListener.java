/*
 * Pushes the client pager's page size into the ClientFilterBar singleton, then posts CLIENT_UPDATE
 * with no payload to notify subscribers.
 */
package com.zenvetec.e2500.ui;

import com.allerex.event.EventBus;
import com.allerex.filter.ClientFilterBar;
import com.allerex.listener.UpdateListener;

final class ClientRefreshListener implements UpdateListener {

    private Footer panel;

    ClientRefreshListener (Footer panel) {
        this.panel = panel;
    }

    @Override
    public final void refresh() {
        // The page size is set before the post, so subscribers already see the new size.
        ClientFilterBar.getInstance().setPageSize (panel.clientPager.getPageSize());

        EventBus.INSTANCE.post ("CLIENT_UPDATE", null);
    }
}
