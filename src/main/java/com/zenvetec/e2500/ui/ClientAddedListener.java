/*
 * Handles a client-added notification by appending the client to the owning TableClientes
 * collection and then refreshing that owner's table.
 */
package com.zenvetec.e2500.ui;

import com.allerex.listener.UpdateListener;

import dominio.Client;

class ClientAddedListener implements UpdateListener {

    private TableClientes owner;

    ClientAddedListener (TableClientes tableClientes) {
        owner = tableClientes;
    }

    private void callback (Object data) {
        // The payload must be a Client, or the cast fails.
        Client clientAdded = (Client) data;
        this.owner.clients.add (clientAdded);
        this.owner.table.refresh();
    }

    public void run (Object data) {
        callback (data);
    }
}
