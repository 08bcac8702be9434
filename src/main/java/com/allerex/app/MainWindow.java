/*
 * build creates the single MainWindow and keeps it in the static instance, through which other
 * code reaches the panels and toolbars. Both panels get the same FormData, attached to the top,
 * left and right edges, so they lie in the same place and only visibility tells which one shows;
 * the client panel starts hidden. build attaches the perspective listener only to a workbench
 * window whose shell is the one passed in, so that shell must already belong to an open window.
 */
package com.allerex.app;

import com.allerex.panel.ClientPanel;
import com.allerex.panel.ClientToolbar;
import com.allerex.panel.InvoicePanel;
import com.allerex.panel.InvoiceToolbar;
import com.zenvetec.e2500.ui.PerspectiveSwitchListener;

import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * The main window's own parts: the invoice and client panels (one shown at a time, by
 * PerspectiveSwitchListener) with their toolbars, and the switch between the two perspectives.
 */
public final class MainWindow {

    public static MainWindow instance;

    public final InvoicePanel invoicePanel;
    public final ClientPanel clientPanel;
    public final InvoiceToolbar invoiceToolbar;
    public final ClientToolbar clientToolbar;

    private MainWindow (Shell shell) {
        invoicePanel = new InvoicePanel (shell);
        clientPanel = new ClientPanel (shell);
        // The toolbars are not made here; these are the ones each panel already owns.
        invoiceToolbar = invoicePanel.toolbar;
        clientToolbar = clientPanel.toolbar;

        FormData panelLayout = new FormData();
        panelLayout.top = new FormAttachment (0, 0);
        panelLayout.left = new FormAttachment (0, 0);
        panelLayout.right = new FormAttachment (100, 0);
        invoicePanel.setLayoutData (panelLayout);
        clientPanel.setLayoutData (panelLayout);
        clientPanel.setVisible (false);
    }

    /** Builds the panels in the window's shell and registers PerspectiveSwitchListener on that window. */
    public static void build (Shell shell) {
        instance = new MainWindow (shell);
        for (IWorkbenchWindow window : PlatformUI.getWorkbench().getWorkbenchWindows()) {
            if (window.getShell() == shell) {
                window.addPerspectiveListener (new PerspectiveSwitchListener());
            }
        }
    }

    /** Shows the perspective with this id in the active page. */
    public static void showPerspective (String id) {
        // Works on the active window, which need not be the one build registered on.
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        window.getActivePage().setPerspective (PlatformUI.getWorkbench().getPerspectiveRegistry().findPerspectiveWithId (id));
    }
}
