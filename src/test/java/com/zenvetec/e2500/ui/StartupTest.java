/*
 * Runs two startup paths on the real display. The first points the database settings, through the
 * e2500.db system property, at a file naming an unreachable port on the local host. It then starts
 * DatabaseConnectThread with a ProgressDialog and expects status 4 and the connection dialog. The
 * second puts an Issuer into IssuerSingleton by reflection, stores a licence value that fails the
 * check for its RFC, and expects LicenseCheckTask to reach the expiry dialog. The earlier licence
 * and issuer are restored afterwards.
 */
package com.zenvetec.e2500.ui;

import static org.junit.Assert.*;

import com.allerex.dialog.ProgressDialog;
import com.allerex.dialog.StartUi;
import com.allerex.settings.LicenseStore;

import dominio.Issuer;
import dominio.IssuerSingleton;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.eclipse.swt.widgets.Display;
import org.junit.Test;

public class StartupTest {

	@Test
	public void connectThreadWithSettingsPointingNowhereGivesStatus4() throws Exception {
		StartUi.display();
		File settings = File.createTempFile("database", ".properties");
		Files.write(settings.toPath(), "host=127.0.0.1\nport=1\ndatabase=x\nuser=x\npassword=x\n".getBytes());
		System.setProperty("e2500.db", settings.getPath());
		boolean[] shown = new boolean[1];
		// The handler given for the dialog's title marks it as shown and closes it, so the test is
		// not left waiting on a modal dialog.
		StartUi.when("Conexi\u00f3n a la base de datos", s -> { shown[0] = true; s.close(); });
		try {
			ProgressDialog progress = new ProgressDialog(null);
			progress.message = "Conectando a la base de datos";
			int[] status = new int[1];
			new DatabaseConnectThread(status, progress).start();
			progress.open();
			// status is read only once open() has returned.
			assertEquals(4, status[0]);
			assertTrue(shown[0]);
		} finally {
			System.clearProperty("e2500.db");
			settings.delete();
		}
	}

	@Test
	public void storedLicenceFailingCheckRfcRunsTheExpiryTask() throws Exception {
		Display display = StartUi.display();
		Field field = IssuerSingleton.class.getDeclaredField("issuer");
		field.setAccessible(true);
		Issuer issuer = new Issuer();
		issuer.setRfc("AAA010101AAA");
		// The singleton's private issuer field is set directly so the check has an RFC to compare
		// against.
		field.set(IssuerSingleton.INSTANCE, issuer);
		String stored = LicenseStore.INSTANCE.getLicense(LicenseStore.LICENSE_KEY);
		boolean[] shown = new boolean[1];
		StartUi.when("Datos de la Licencia", s -> { shown[0] = true; s.close(); });
		try {
			LicenseStore.INSTANCE.storeLicense(LicenseStore.LICENSE_KEY, "bm7dCCYxiJ1bGFkbH5VoC3tv", "prueba");
			new LicenseCheckTask().run();
			// LicenseExpiredTask then restarts the workbench, which a test does not run.
			try {
				// Pumps UI events for up to 10 s so the expiry work can run. Reaching fail means
				// it never ran.
				for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;)
					if (!display.readAndDispatch())
						display.sleep();
				fail("LicenseExpiredTask did not run");
			} catch (RuntimeException e) { // PlatformUI.getWorkbench() without a workbench
				// The exception comes after the licence dialog, so shown must already be set.
				assertTrue(shown[0]);
			}
		} finally {
			LicenseStore.INSTANCE.storeLicense(LicenseStore.LICENSE_KEY, stored, "Licencia para la activaci\u00f3n");
			field.set(IssuerSingleton.INSTANCE, null);
		}
	}
}
