/*
 * Tests CertificateParser on certificates generated at run time: a current one parses and yields
 * the holder's name and RFC, an expired one fails checkValidity, and bytes that aren't a
 * certificate throw CertificateParseException.
 */
package com.allerex.certificate;

import static org.junit.Assert.assertEquals;

import java.security.cert.CertificateExpiredException;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.junit.Test;

public class CertificateParserTest {
	/**
	 * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
	 */
	private static final long DAY = 86400000L;

	@Test
	public void parsesGeneratedCertificate() throws Exception {
		// Validity from one day before now to one day after keeps checkValidity passing whenever
		// the test runs.
		byte[] der = TestCertificates.generate("EMPRESA, S.A. DE C.V.", "AAA010101AAA", new Date(System.currentTimeMillis() - DAY),
				new Date(System.currentTimeMillis() + DAY));
		X509Certificate certificate = CertificateParser.parse(der);
		certificate.checkValidity();
		assertEquals("EMPRESA, S.A. DE C.V.", CertificateParser.getHolderName(certificate));
		assertEquals("AAA010101AAA", CertificateParser.getHolderRfc(certificate));
	}

	@Test(expected = CertificateExpiredException.class)
	public void expiredCertificateFailsValidity() throws Exception {
		long now = System.currentTimeMillis();
		// Validity ended one day before now, so checkValidity throws CertificateExpiredException.
		CertificateParser.parse(TestCertificates.generate("X", "AAA010101AAA", new Date(now - 9 * DAY), new Date(now - DAY))).checkValidity();
	}

	@Test(expected = CertificateParseException.class)
	public void bytesThatAreNoCertificateAreRefused() throws Exception {
		// Plain text bytes in place of DER data must make parse throw.
		CertificateParser.parse("no soy un certificado".getBytes("UTF-8"));
	}
}
