/*
 * Closes the given progress dialog. DatabaseConnectThread runs it through Display.syncExec, so the
 * close happens on the UI thread.
 */
package com.zenvetec.e2500.ui;

import com.allerex.dialog.ProgressDialog;

final class CloseConnectionTask implements Runnable {

    private final ProgressDialog progressDialog;

    CloseConnectionTask (ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    @Override
    public final void run() {
        this.progressDialog.close();
    }
}
