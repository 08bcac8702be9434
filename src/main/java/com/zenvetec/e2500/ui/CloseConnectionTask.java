package com.zenvetec.e2500.ui;

import com.allerex.dialog.ProgressDialog;

/**
 * Closes the progress dialog. The connect thread runs it on the UI thread through syncExec.
 */
final class CloseConnectionTask implements Runnable {

    private final ProgressDialog connection;

    CloseConnectionTask (ProgressDialog connection) {
        this.connection = connection;
    }

    @Override
    public final void run() {
        this.connection.close();
    }
}
