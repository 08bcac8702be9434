/*
 * Builds a self-signed X.509 certificate for tests and returns its DER bytes. A fresh RSA key pair
 * signs it, issuer and subject are the same name, and it is valid between the given dates. The
 * subject holds a CN plus a unique-identifier attribute made of the RFC and a fixed suffix.
 */
package com.allerex.certificate;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/** Test support: a self-signed certificate (DER, as a .cer file) whose subject carries a name and an RFC as the SAT writes them. */
public final class TestCertificates {

	public static byte[] generate(String name, String rfc, Date from, Date to) throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair keys = generator.generateKeyPair();
		X500Name subject = new X500NameBuilder(BCStyle.INSTANCE).addRDN(BCStyle.CN, name)
				.addRDN(BCStyle.UNIQUE_IDENTIFIER, rfc + " / XEXX010101HNEXXXA4").build();
		// The serial comes from System.nanoTime(), so certificates made one after another in a run
		// get different serials.
		return new JcaX509v3CertificateBuilder(subject, BigInteger.valueOf(System.nanoTime()), from, to, subject, keys.getPublic())
				.build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())).getEncoded();
	}
}
