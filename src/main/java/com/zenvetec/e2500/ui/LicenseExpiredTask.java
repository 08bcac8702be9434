/*
 * Tells the user, in a dialog over the active shell, that the license has expired, then asks the
 * workbench to restart once the dialog's open call returns.
 */
package com.zenvetec.e2500.ui;

import com.allerex.dialog.MessageDialog;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

final class LicenseExpiredTask implements Runnable {

    @Override
    public final void run() {
        MessageDialog dialog = new MessageDialog (Display.getDefault().getActiveShell());
        dialog.setTitle ("Datos de la Licencia");
        dialog.setMessage ("Su licencia ha vencido, se reiniciara la aplicación para continuar");
        dialog.open();
        PlatformUI.getWorkbench().restart();
    }
}
