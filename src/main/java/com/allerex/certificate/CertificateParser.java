/*
 * parse decodes bytes with the JDK's X.509 CertificateFactory. The two readers re-read the subject
 * as a Bouncy Castle X500Name and take one attribute from it through subject, which gives an empty
 * string when the attribute is missing.
 */
package com.allerex.certificate;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;

/** Reads a seal certificate (.cer, DER or PEM) and its holder's name and RFC. */
public final class CertificateParser {

	private CertificateParser() {
	}

	public static X509Certificate parse(byte[] bytes) throws CertificateParseException {
		try {
			return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(bytes));
		} catch (CertificateException | RuntimeException e) {
			throw new CertificateParseException(e);
		}
	}

	/** The holder's name (the subject's CN), or "" when it has none. */
	public static String getHolderName(X509Certificate certificate) {
		return subject(certificate, BCStyle.CN);
	}

	/** The holder's RFC: the SAT writes "RFC / CURP" in the subject's x500UniqueIdentifier. "" when it has none. */
	public static String getHolderRfc(X509Certificate certificate) {
		// Example: a value "AAA010101AAA / CURP" splits on the slash and trims to "AAA010101AAA";
		// a value without a slash comes back whole, trimmed.
		return subject(certificate, BCStyle.UNIQUE_IDENTIFIER).split("/")[0].trim();
	}

	private static String subject(X509Certificate certificate, ASN1ObjectIdentifier type) {
		RDN[] rdns = X500Name.getInstance(certificate.getSubjectX500Principal().getEncoded()).getRDNs(type);
		if (rdns.length == 0)
			return "";
		// Only the first matching RDN and its first attribute count; non-string ASN.1 values fall
		// back to toString.
		ASN1Encodable value = rdns[0].getFirst().getValue();
		return value instanceof ASN1String ? ((ASN1String) value).getString() : value.toString();
	}
}
