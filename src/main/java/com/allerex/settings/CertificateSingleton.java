/*
 * Every call loads the certificate again through Certificado.load; nothing is cached here.
 */
package com.allerex.settings;

import dominio.Certificado;

/** The stored seal certificate: null while none is stored (Certificado.save stores one). */
public enum CertificateSingleton {
	INSTANCE;

	public Certificado getCertificate() {
		return Certificado.load();
	}
}
