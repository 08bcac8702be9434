/*
 * Switches the main window between its invoice and client panels when one of two known
 * perspectives is activated. It posts notification_hide_pagination with true for the invoice
 * perspective and false for the client one.
 */
package com.zenvetec.e2500.ui;

import com.allerex.app.MainWindow;
import com.allerex.event.EventBus;

import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PerspectiveAdapter;

public final class PerspectiveSwitchListener extends PerspectiveAdapter {

    public final void perspectiveActivated (IWorkbenchPage page, final IPerspectiveDescriptor perspective) {
        super.perspectiveActivated (page, perspective);

        if (perspective.getId().equals ("com.zenvetec.e2500.perspective")) {
            MainWindow window = MainWindow.instance;

            window.clientPanel.setVisible (false);
            window.invoicePanel.setVisible (true);

            window.invoicePanel.activate();

            EventBus.INSTANCE.post ("notification_hide_pagination", true);
            return;
        }

        // Any other perspective id leaves both panels and the pagination notice untouched.
        if (perspective.getId().equals ("com.zenvetec.e2500.perspectiveClientes")) {
            MainWindow window = MainWindow.instance;

            window.clientPanel.setVisible (true);
            window.invoicePanel.setVisible (false);

            window.clientPanel.activate();

            EventBus.INSTANCE.post ("notification_hide_pagination", false);
        }
    }
}
