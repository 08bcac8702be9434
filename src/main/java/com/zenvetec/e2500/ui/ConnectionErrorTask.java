/*
 * Shows a message dialog with no parent shell, telling the user that the database connection
 * failed and to check the SQL Server TCP/IP settings and the SQL Server Browser service.
 * DatabaseConnectThread runs it on the UI thread.
 */
package com.zenvetec.e2500.ui;

import com.allerex.dialog.MessageDialog;

final class ConnectionErrorTask implements Runnable {

    @Override
    public final void run() {
        MessageDialog dialog = new MessageDialog (null);
        dialog.setTitle ("Conexión a la base de datos");
        dialog.setMessage (
            "No se logro establecer conexión a la base de datos\n" + "revise sus propiedades  TCP/IP de su instalación SQLSERVER\n"
            + " y que se encuentre iniciado el servicio SQL Server Browser."
        );
        dialog.open();
    }
}
