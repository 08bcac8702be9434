/*
 * Drives the first set-up through two dialogs in a fixed order. It asks the model again before and
 * after each step, so a setting that is already stored skips its dialog.
 */
package com.allerex.setup;

import com.allerex.dialogs.CertificateSettingsDialog;
import com.allerex.dialogs.IssuerInfoDialog;

import org.eclipse.jface.window.Window;

/**
 * First set-up: runs the issuer settings and then the certificate settings, each only while it is
 * missing. open() returns 0 only once both are stored; 1 when either is left undone.
 */
public final class IssuerSetupDialog {

	private final IssuerSetupModel model;

	public IssuerSetupDialog(IssuerSetupModel model) {
		this.model = model;
	}

	public final int open() {
		// A cancelled issuer dialog ends the set-up before the certificate step is reached.
		if (!model.hasIssuer() && new IssuerInfoDialog(null).open() != Window.OK)
			return 1;
		if (!model.hasCertificate() && new CertificateSettingsDialog(null).open() != Window.OK)
			return 1;
		// A dialog can return OK without anything being stored; checking the model again catches
		// that and returns 1.
		return model.hasIssuer() && model.hasCertificate() ? 0 : 1;
	}
}
