/*
 * Checks that activating from a file that isn't a licence fails: the controller stays inactive, a
 * message names the RFC, and the stored licence is left as it was.
 */
package com.allerex.activation;

import static org.junit.Assert.*;

import com.allerex.dialog.StartUi;
import com.allerex.dialogs.ActivationDialog;
import com.allerex.settings.LicenseStore;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class ActivationControllerTest {

	@Test
	public void licenceFileThatDoesNotDecryptIsRefused() throws Exception {
		StartUi.display();
		File file = File.createTempFile("licencia", ".lic");
		Files.write(file.toPath(), "no es una licencia".getBytes());
		// Saved before activation so the last assertion can show the store was not changed.
		String stored = LicenseStore.INSTANCE.getLicense(LicenseStore.LICENSE_KEY);
		ActivationDialog dialog = new ActivationDialog(null);
		dialog.create();
		dialog.getRfcText().setText("AAA010101AAA");
		ActivationController controller = new ActivationController(dialog);
		String[] why = new String[1];
		// Registered before activateFromFile runs: the handler records the text of the shell's
		// first Label and closes the shell.
		StartUi.when("Activaci\u00f3n", s -> {
			why[0] = StartUi.find(s, org.eclipse.swt.widgets.Label.class, new int[] { 0 }).getText();
			s.close();
		});
		// finally closes the dialog and removes the temporary file even when activation throws.
		try {
			controller.activateFromFile(file.getPath());
		} finally {
			dialog.close();
			file.delete();
		}
		assertFalse(controller.activated);
		assertEquals("La licencia no es v\u00e1lida para el RFC AAA010101AAA.", why[0]);
		assertEquals(stored, LicenseStore.INSTANCE.getLicense(LicenseStore.LICENSE_KEY));
	}
}
