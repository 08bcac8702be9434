/*
 * Both buttons end in activate: the file button reads the chosen file, the Internet button
 * downloads by the RFC shown in the dialog, and either licence is checked against that field's
 * current text. run must come first, since it creates the dialog, fills the RFC from
 * IssuerSingleton and attaches the listeners before opening. Callers then read activated, which
 * only activate sets.
 */
package com.allerex.activation;

import static org.eclipse.swt.events.SelectionListener.widgetSelectedAdapter;

import com.allerex.cfdi.CfdiHelper;
import com.allerex.dialog.MessageDialog;
import com.allerex.dialogs.ActivationDialog;
import com.allerex.settings.LicenseStore;

import dominio.IssuerSingleton;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;

/**
 * Runs the activation dialog with the issuer's RFC. A licence, from a file the user picks or
 * downloaded, is taken only when it passes CfdiHelper.checkRfc for the RFC; it is then stored and
 * activated is true. A refused attempt says why and leaves the dialog open.
 */
public final class ActivationController {

	public boolean activated;
	private final ActivationDialog dialog;

	public ActivationController(ActivationDialog dialog) {
		this.dialog = dialog;
	}

	public final void run() {
		dialog.create();
		dialog.getRfcText().setText(IssuerSingleton.INSTANCE.getIssuer().getRfc());
		dialog.getActivateFileButton().addSelectionListener(widgetSelectedAdapter(e -> {
			FileDialog fileDialog = new FileDialog(dialog.getShell(), SWT.OPEN);
			fileDialog.setText("Archivo de licencia");
			// A cancelled file dialog returns null and nothing happens.
			String path = fileDialog.open();
			if (path != null)
				activateFromFile(path);
		}));
		dialog.getActivateInternetButton().addSelectionListener(widgetSelectedAdapter(e -> activateByInternet()));
		dialog.open();
	}

	final void activateFromFile(String path) {
		try {
			// The contents are trimmed so a trailing newline in the file is not checked as part of
			// the licence.
			activate(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8).trim());
		} catch (IOException e) {
			refuse("No se pudo leer el archivo de licencia: " + e.getMessage());
		}
	}

	final void activateByInternet() {
		String license;
		try {
			// Any exception from the download, not just I/O, is reported and stops the attempt.
			license = CfdiHelper.downloadLicense(dialog.getRfcText().getText());
		} catch (Exception e) {
			refuse("No se logr\u00f3 descargar la licencia: " + e.getMessage());
			return;
		}
		activate(license);
	}

	private void activate(String license) {
		String rfc = dialog.getRfcText().getText();
		if (!CfdiHelper.checkRfc(license, rfc)) {
			refuse("La licencia no es v\u00e1lida para el RFC " + rfc + ".");
			return;
		}
		// Storing comes before the flag and the close, so if storeLicense throws, activated stays
		// false and the dialog stays open.
		LicenseStore.INSTANCE.storeLicense(LicenseStore.LICENSE_KEY, license, "Licencia para la activaci\u00f3n");
		activated = true;
		dialog.close();
	}

	private void refuse(String why) {
		MessageDialog message = new MessageDialog(dialog.getShell());
		message.setTitle("Activaci\u00f3n");
		message.setMessage(why);
		message.open();
	}
}
