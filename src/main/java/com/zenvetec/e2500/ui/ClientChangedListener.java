/*
 * Handles a client-changed notification on the owning TableClientes. A client for which
 * clients.matches returns false is removed from the collection, and the table is refreshed in both
 * branches.
 */
package com.zenvetec.e2500.ui;

import com.allerex.listener.UpdateListener;

import dominio.Client;

class ClientChangedListener implements UpdateListener {

    private TableClientes owner;

    ClientChangedListener (TableClientes tableClientes) {
    	owner = tableClientes;
    }

    private void callback (Object data) {
        // The payload must be a Client.
        Client clientChanged = (Client) data;
        if (this.owner.clients.matches (clientChanged)) {
            this.owner.table.refresh();
        } else {
            this.owner.clients.remove (clientChanged);
            this.owner.table.refresh();
        }
        this.owner.table.refresh();
    }

    public void run (Object data) {
    	callback (data);
    }
}
