/*
 * Checks that logging in through the login dialog sets the current user only for a right password.
 * A unique user is inserted before each test and removed afterwards, and the current user is
 * cleared both times.
 */
package com.allerex.database;

import static org.junit.Assert.*;

import com.allerex.dialog.LoginDialog;
import com.allerex.dialog.StartUi;
import com.pfcomponents.common.widgets.ButtonEx;

import dominio.UsuarioSingleton;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DatabaseLoaderTest {
	private final String name = "login" + System.nanoTime();
	private LoginDialog dialog;

	@Before
	public void setUp() throws Exception {
		StartUi.display();
		DatabaseConnector.update("insert into usuario (nombre, password, perfil) values (?, ?, ?)", name, "secreta", "Consulta");
		// Clears the singleton so an earlier test's login cannot satisfy the assertions.
		UsuarioSingleton.INSTANCE.setUsuario(null);
		dialog = new LoginDialog(null);
	}

	@After
	public void tearDown() {
		DatabaseConnector.update("delete from usuario where nombre = ?", name);
		UsuarioSingleton.INSTANCE.setUsuario(null);
	}

	/**
	 * Fills the first two Text fields (user, password) unless user is null, then clicks the
	 * ButtonEx with the given text. The loop tries ButtonEx 0, 1, 2 and so on, and ends only when
	 * one matches.
	 */
	private static void press(Shell shell, String user, String password, String button) {
		if (user != null) {
			StartUi.find(shell, Text.class, new int[] { 0 }).setText(user);
			StartUi.find(shell, Text.class, new int[] { 1 }).setText(password);
		}
		for (int i = 0;; i++) {
			ButtonEx b = StartUi.find(shell, ButtonEx.class, new int[] { i });
			if (b.getText().equals(button)) {
				b.click();
				return;
			}
		}
	}

	@Test
	public void rightPasswordSetsTheUser() {
		StartUi.when("Iniciar sesi\u00f3n", s -> press(s, name, "secreta", "Entrar"));
		new DatabaseLoader(dialog).loadDatabase();
		assertEquals(name, UsuarioSingleton.INSTANCE.getUsuario().getNombre());
		assertEquals("Consulta", UsuarioSingleton.INSTANCE.getUsuario().getPerfil());
	}

	@Test
	public void wrongPasswordKeepsTheDialogOpenAndCancelLeavesNoUser() {
		String[] error = new String[1];
		StartUi.when("Iniciar sesi\u00f3n", s -> {
			press(s, name, "otra", "Entrar");
			// After 300 ms the dialog should still be open and show the error; "cerrado" is
			// recorded if it was closed instead. Cancelar then ends the dialog so loadDatabase
			// returns.
			s.getDisplay().timerExec(300, () -> {
				error[0] = s.isDisposed() ? "cerrado" : dialog.getErrorMessage();
				press(s, null, null, "Cancelar");
			});
		});
		new DatabaseLoader(dialog).loadDatabase();
		assertEquals("Usuario o contrase\u00f1a incorrectos", error[0]);
		assertNull(UsuarioSingleton.INSTANCE.getUsuario());
	}
}
