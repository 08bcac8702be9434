/*
 * Runs two start-up steps against the database: loadDatabase shows the login dialog and returns
 * once it closes, and checkVersion compares the schema version read through DatabaseConnector with
 * Constants.VERSION.
 */
package com.allerex.database;

import com.allerex.dialog.LoginDialog;
import com.allerex.dialog.MessageDialog;

import dominio.Constants;

/**
 * Start-up steps on the connected database: the login and the schema version check.
 */
public final class DatabaseLoader {

	private final LoginDialog loginDialog;

	public DatabaseLoader(LoginDialog loginDialog) {
		this.loginDialog = loginDialog;
	}

	/** Opens the login dialog; it sets UsuarioSingleton when the user and password match. */
	public final void loadDatabase() {
		// Dialog.open blocks until the dialog closes, so callers continue only after a successful
		// login or Cancelar.
		loginDialog.open();
	}

	/** Tells the user when the database's schema version is not the program's. */
	public final void checkVersion() {
		String version = DatabaseConnector.getVersion();
		// A null version also counts as different, and the message then shows it as "null".
		if (!Constants.VERSION.equals(version)) {
			MessageDialog dialog = new MessageDialog(null);
			dialog.setTitle("Versi\u00f3n de la base de datos");
			dialog.setMessage("La versi\u00f3n de la base de datos (" + version + ") no corresponde a la del programa ("
					+ Constants.VERSION + ").");
			dialog.open();
		}
	}
}
