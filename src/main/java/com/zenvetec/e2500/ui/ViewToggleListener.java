/*
 * Shows exactly one of the footer's two pagers, based on a Boolean payload: true shows the invoice
 * pager and hides the client pager, and false does the reverse.
 */
package com.zenvetec.e2500.ui;

import com.allerex.listener.UpdateListener;

final class ViewToggleListener implements UpdateListener {

    private Footer panel;

    ViewToggleListener (Footer panel) {
        this.panel = panel;
    }

    @Override
    public final void run (Object data) {
        // A null payload fails when it is unboxed in the if test.
        Boolean invoiceView = (Boolean) data;

        if (invoiceView) {
            panel.invoicePager.setVisible (true);
            panel.clientPager.setVisible (false);
        } else {
            panel.clientPager.setVisible (true);
            panel.invoicePager.setVisible (false);
        }
    }
}
