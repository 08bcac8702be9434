/*
 * Asks the user whether to restart after a failed server connection: open logs a warning, shows
 * the yes/no message, and restarts the workbench when the answer is yes.
 */
package com.allerex.connerror;

import com.allerex.dialog.DialogButtons;
import com.allerex.dialog.MessageDialog;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public final class ConnectionErrorDialog extends MessageDialog {

	public ConnectionErrorDialog(final Shell shell) {
		super(shell, DialogButtons.YES_NO);
		title = "Error en la conexión";
		message = "Ocurrio un error al tratar de conectarse al servidor\n"
				+ "Verifique que tenga conexión a internet y el servidor de base de datos se encuentre funcionando.\n"
				+ "¿Desea reiniciar la aplicación?";
	}

	@Override
	public final int open() {
		Logger.getLogger("com.edifactmx.e3000").log(Level.WARNING, "Error al conectarse con la base de datos.");

		int answer = super.open();
		// Any other result leaves the application running, and the button id is returned in every
		// case.
		if (answer == IDialogConstants.YES_ID) {
			PlatformUI.getWorkbench().restart();
		}
		return answer;
	}
}
