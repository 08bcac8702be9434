/*
 * Action bar advisor that builds two menus, invoices and settings. makeActions only keeps the
 * window. fillMenuBar then adds entries, each an Action that wraps a Consumer of Shell. The shell
 * is looked up when an entry runs, not when the menu is built.
 */
package com.zenvetec.e2500.ui;

import com.allerex.activation.ActivationController;
import com.allerex.controller.InvoiceActions;
import com.allerex.dialogs.ActivationDialog;
import com.allerex.dialogs.CertificateSettingsDialog;
import com.allerex.dialogs.FtpSettingsDialog;
import com.allerex.dialogs.IssuerInfoDialog;
import com.allerex.dialogs.LogoDialog;
import com.allerex.dialogs.MailSettingsDialog;
import com.allerex.dialogs.PagareSettingsDialog;
import com.allerex.dialogs.SeriesConfigDialog;
import com.allerex.dialogs.StationQueryDialog;
import com.allerex.dialogs.TemplateSettingsDialog;

import java.util.function.Consumer;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

/** The window's menu bar: one entry per dialog, each opening its dialog over the window. */
public final class AppActionBarAdvisor extends ActionBarAdvisor {

    private IWorkbenchWindow window;

    public AppActionBarAdvisor (IActionBarConfigurer configurer) {
        super (configurer);
    }

    @Override
    protected void makeActions (IWorkbenchWindow window) {
        // The window is stored here because every entry's run reads it; the workbench calls
        // makeActions before fillMenuBar, so it is set by the time any entry is built.
        this.window = window;
    }

    @Override
    protected void fillMenuBar (IMenuManager menuBar) {
        // The & in a menu text marks the following letter as its mnemonic.
        MenuManager invoices = new MenuManager ("&Facturas");
        entry (invoices, "Categor\u00edas", InvoiceActions::categories);
        entry (invoices, "Exportar lista", InvoiceActions::export);
        menuBar.add (invoices);

        MenuManager settings = new MenuManager ("&Configuraci\u00f3n");
        entry (settings, "Certificado", s -> new CertificateSettingsDialog (s).open());
        entry (settings, "Correo", s -> new MailSettingsDialog (s).open());
        entry (settings, "FTP", s -> new FtpSettingsDialog (s).open());
        entry (settings, "Logo", s -> new LogoDialog (s).open());
        entry (settings, "Datos del emisor", s -> new IssuerInfoDialog (s).open());
        entry (settings, "Pagar\u00e9", s -> new PagareSettingsDialog (s).open());
        // This entry calls create on the dialog before open; every other entry here only calls
        // open.
        entry (settings, "Nueva serie", s -> { SeriesConfigDialog dialog = new SeriesConfigDialog (s); dialog.create(); dialog.open(); });
        entry (settings, "Plantillas", s -> new TemplateSettingsDialog (s).open());
        entry (settings, "Consulta de estaciones", s -> new StationQueryDialog (s).open());
        // Activation hands the new dialog to ActivationController and calls run on the controller,
        // not open on the dialog.
        entry (settings, "Activaci\u00f3n", s -> new ActivationController (new ActivationDialog (s)).run());
        menuBar.add (settings);
    }

    /**
     * Each call adds one anonymous Action with the given label to menu; the consumer decides what
     * opens when the entry is chosen.
     */
    private void entry (MenuManager menu, String text, final Consumer <Shell> open) {
        menu.add (new Action (text) {
            @Override
            public void run() {
                // The shell is read on every run, so dialogs open over the window's current shell.
                open.accept (window.getShell());
            }
        });
    }
}
