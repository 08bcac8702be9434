/*
 * Enables the client toolbar's edit action only while a client row is selected and the current
 * user's profile is not "Consulta", then redraws the client panel.
 */
package com.zenvetec.e2500.ui;

import com.allerex.app.MainWindow;

import dominio.UsuarioSingleton;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class ClientSelectionListener implements ISelectionChangedListener {

    @Override
    public void selectionChanged (SelectionChangedEvent event) {
        boolean itemSelected = !event.getSelection().isEmpty();

        if (UsuarioSingleton.INSTANCE.getUsuario().getPerfil().equals ("Consulta")) {
            // A "Consulta" user keeps the action disabled even when a row is selected.
            itemSelected = false;
        }

        MainWindow.instance.clientToolbar.editAction.setEnabled (itemSelected);
        MainWindow.instance.clientPanel.redraw();
    }
}
