package com.zenvetec.e2500.ui;

import com.allerex.filter.ClientFilterBar;
import com.allerex.listener.PdfModel;

final class ClientCountListener implements PdfModel {

    private Footer panel;

    ClientCountListener (Footer panel) {
        this.panel = panel;
    }

    @Override
    public final void run (Object data) {
        ClientFilterBar cfb = ClientFilterBar.getInstance();
        // Puts the client filter bar's current count into the client pager, then re-lays out the
        // footer so it fits.
        Integer count = cfb.getCount();
        panel.clientPager.setCount (count);
        panel.layout (true);
    }
}
