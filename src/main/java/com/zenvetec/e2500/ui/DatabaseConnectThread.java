package com.zenvetec.e2500.ui;

import com.allerex.database.DatabaseConnector;
import com.allerex.dialog.ProgressDialog;

import org.eclipse.swt.widgets.Display;

/**
 * Connects off the UI thread and sets status[0] to CANT_CONNECT_TO_DB on any failure. Dialog work
 * goes through syncExec, and the progress dialog is closed whether or not the connection succeeded.
 */
final class DatabaseConnectThread extends Thread {

    private final ProgressDialog progressDialog;
    private final int[] status;

    DatabaseConnectThread (int[] status, ProgressDialog progressDialog) {
        this.status = status;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void run() {
        try {
            DatabaseConnector.connect();
        } catch (Throwable e) {
            e.printStackTrace();
            status[0] = Application.CANT_CONNECT_TO_DB;
            Display.getDefault().syncExec (new ConnectionErrorTask());
        } finally {
            Display.getDefault().syncExec (new CloseConnectionTask (progressDialog));
        }
    }
}
