/*
 * Answers the set-up checks from storage on every call. The issuer check refreshes IssuerSingleton
 * first, so an issuer saved by a dialog moments earlier is seen.
 */
package com.allerex.setup;

import com.allerex.settings.CertificateSingleton;

import dominio.IssuerSingleton;

/**
 * What the first set-up still misses: the issuer and the seal certificate, as stored.
 */
public final class IssuerSetupModel {

	public final boolean hasIssuer() {
		IssuerSingleton.INSTANCE.refreshIssuer();
		return IssuerSingleton.INSTANCE.getIssuer() != null;
	}

	public final boolean hasCertificate() {
		return CertificateSingleton.INSTANCE.getCertificate() != null;
	}
}
