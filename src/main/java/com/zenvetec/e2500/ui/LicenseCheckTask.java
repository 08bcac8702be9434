/*
 * TimerTask that reads the stored licence, checks it with CfdiHelper.checkRfc against the RFC of
 * the current issuer and, when the check fails, queues a LicenseExpiredTask.
 */
package com.zenvetec.e2500.ui;

import com.allerex.cfdi.CfdiHelper;
import com.allerex.settings.LicenseStore;

import dominio.IssuerSingleton;

import java.util.TimerTask;

import org.eclipse.swt.widgets.Display;

/**
 * Hourly re-check of the stored licence against the issuer's RFC. When it no longer passes,
 * LicenseExpiredTask runs on the UI thread.
 */
final class LicenseCheckTask extends TimerTask {

	@Override
	public final void run() {
		String license = LicenseStore.INSTANCE.getLicense(LicenseStore.LICENSE_KEY);
		if (!CfdiHelper.checkRfc(license, IssuerSingleton.INSTANCE.getIssuer().getRfc()))
			Display.getDefault().asyncExec(new LicenseExpiredTask());
	}
}
