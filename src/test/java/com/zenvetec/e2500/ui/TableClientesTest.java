/*
 * Integration tests for the client table view and its double-click handling, run against a live
 * database. Rows are named with a nanoTime token and removed in finally blocks. The first test
 * builds TableClientes on a plain shell, filters by the token, then adds and edits a client
 * through ClientDialog and checks that the view's list and table follow the filter. The second
 * inserts a Consulta and an Administrador user, logs each in through UsuarioSingleton, and counts
 * display shells to see whether ClientDoubleClickListener opened a dialog.
 */
package com.zenvetec.e2500.ui;

import static org.junit.Assert.*;

import com.allerex.client.ClientDialog;
import com.allerex.database.DatabaseConnector;
import com.allerex.dialog.DialogShell;
import com.allerex.dialog.StartUi;
import com.allerex.filter.ClientFilterBar;

import dominio.Client;
import dominio.Usuario;
import dominio.UsuarioSingleton;

import java.lang.reflect.Proxy;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IViewSite;
import org.junit.Test;

public class TableClientesTest {

    /**
     * Looks up the i-th Button under the shell with StartUi.find and fires Selection on the first
     * one whose text equals label.
     */
    private static void press (Shell shell, String label) {
        for (int i = 0;; i++) {
            Button b = StartUi.find (shell, Button.class, new int[] {i});
            if (label.equals (b.getText())) {
                b.notifyListeners (SWT.Selection, null);
                return;
            }
        }
    }

    /** A client added through ClientDialog shows in the view; changed so that it no longer meets the filter, it leaves. */
    @Test
    public void addedAndChangedClientsFollowTheFilter() throws Exception {
        Display display = StartUi.display();
        DatabaseConnector.connect();
        String token = "tcl" + System.nanoTime();
        Shell shell = new Shell (display);
        TableClientes view = new TableClientes();
        Client client = new Client();
        try {
            // The proxy answers null to every IViewSite call, which is enough for init outside a
            // running workbench.
            view.init ((IViewSite) Proxy.newProxyInstance (getClass().getClassLoader(), new Class<?>[] {IViewSite.class},
                       (p, m, a) -> null));
            view.createPartControl (shell);
            // The token goes into the first Text of the client filter bar. No client carries it
            // yet, so the view's list starts empty.
            StartUi.find (ClientFilterBar.getInstance(), Text.class, new int[] {0}).setText (token);
            assertEquals (0, view.clients.size());

            client.setRfc ("XAXX010101000");
            client.setNombre ("Cliente " + token);
            DialogShell dialogShell = new DialogShell (shell);
            new ClientDialog (dialogShell, client).open();
            // Accepting saves the client and closes the dialog. The client must then have a
            // database id and show in the filtered view as its only row, with its name in column
            // 1.
            press (dialogShell, "Aceptar");
            assertTrue (dialogShell.isDisposed());
            assertTrue (client.getId() != 0);
            assertEquals (1, view.clients.size());
            assertEquals (1, view.table.getTable().getItemCount());
            assertEquals ("Cliente " + token, view.table.getTable().getItem (0).getText (1));

            DialogShell editShell = new DialogShell (shell);
            new ClientDialog (editShell, client).open();
            // Text 1 of the dialog holds the name. Renaming drops the token, so the client leaves
            // the filtered view while the database keeps the new name.
            StartUi.find (editShell, Text.class, new int[] {1}).setText ("Otro nombre");
            press (editShell, "Aceptar");
            assertEquals ("Otro nombre", Client.find (client.getId()).getNombre());
            assertEquals (0, view.clients.size());
            assertEquals (0, view.table.getTable().getItemCount());
        } finally {
            view.dispose();
            shell.dispose();
            // Deletes by id, which stays 0 if the client was never saved.
            DatabaseConnector.update ("delete from cliente where id = ?", client.getId());
        }
    }

    /** A "Consulta" user's double-click opens no dialog; another profile's opens the client dialog. */
    @Test
    public void consultaUsersCannotEditClients() throws Exception {
        Display display = StartUi.display();
        DatabaseConnector.connect();
        String name = "tcl" + System.nanoTime();
        Usuario before = UsuarioSingleton.INSTANCE.getUsuario();
        // Both users are inserted in one statement with password 'x'. The Administrador's name is
        // the Consulta name with an "a" added.
        DatabaseConnector.update ("insert into usuario (nombre, password, perfil) values (?, 'x', 'Consulta'), (?, 'x', 'Administrador')",
                                  name, name + "a");
        Client client = new Client();
        client.setNombre (name);
        Shell owner = new Shell (display);
        // A TableViewer on a throwaway shell only serves as the event's source. The selection
        // carries the client.
        DoubleClickEvent event = new DoubleClickEvent (new org.eclipse.jface.viewers.TableViewer (owner),
                new StructuredSelection (client));
        try {
            // Shells open before any double-click, kept to spot the dialog that may appear.
            java.util.List <Shell> shells = java.util.Arrays.asList (display.getShells());
            UsuarioSingleton.INSTANCE.setUsuario (Usuario.login (name, "x"));
            new ClientDoubleClickListener().doubleClick (event);
            // For the Consulta user the count is unchanged, so no dialog opened.
            assertEquals (shells.size(), display.getShells().length);

            UsuarioSingleton.INSTANCE.setUsuario (Usuario.login (name + "a", "x"));
            new ClientDoubleClickListener().doubleClick (event);
            assertEquals (shells.size() + 1, display.getShells().length);
            // The one shell missing from the snapshot is the new client dialog. Its Text 1 must
            // show the client's name.
            Shell dialog = java.util.Arrays.stream (display.getShells()).filter (s -> !shells.contains (s)).findFirst().get();
            assertEquals (name, StartUi.find (dialog, Text.class, new int[] {1}).getText());
            dialog.dispose();
        } finally {
            owner.dispose();
            // Puts back the user who was logged in before the test.
            UsuarioSingleton.INSTANCE.setUsuario (before);
            DatabaseConnector.update ("delete from usuario where nombre in (?, ?)", name, name + "a");
        }
    }
}
