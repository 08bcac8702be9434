/*
 * Opens an edit dialog for the double-clicked client, unless the current user's profile is
 * "Consulta".
 */
package com.zenvetec.e2500.ui;

import com.allerex.client.ClientDialog;
import com.allerex.dialog.DialogShell;

import dominio.Client;
import dominio.UsuarioSingleton;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;

class ClientDoubleClickListener implements IDoubleClickListener {

    public void doubleClick (DoubleClickEvent event) {
        // Users with the "Consulta" profile get no dialog. The comparison is exact and
        // case-sensitive.
        if (UsuarioSingleton.INSTANCE.getUsuario().getPerfil().equals ("Consulta")) {
            return;
        }

        ISelection selection = event.getSelection();
        if (!selection.isEmpty() && (selection instanceof StructuredSelection)) {
            StructuredSelection structuredSelection = (StructuredSelection) selection;
            // When several rows are selected, only the first element is used, and it must be a
            // Client.
            Client selected = (Client) structuredSelection.getFirstElement();

            // The dialog is parented to a DialogShell built over the currently active shell.
            ClientDialog dialog = new ClientDialog (new DialogShell (Display.getCurrent().getActiveShell()), selected);
            dialog.open();
        }
    }
}
