/*
 * Checked exception that only wraps the underlying failure as its cause.
 */
package com.allerex.certificate;

/** The bytes given to CertificateParser are no X.509 certificate. */
public class CertificateParseException extends Exception {
	private static final long serialVersionUID = 1L;

	public CertificateParseException(Throwable cause) {
		super(cause);
	}
}
