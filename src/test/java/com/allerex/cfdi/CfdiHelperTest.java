/*
 * Exercises CfdiHelper and InvoiceActions against a local SMTP server and the shared configuration
 * table. Before each test, the mail settings are saved, overwritten to point at the server, and
 * restored afterwards. The tests cover mailing invoices, reading the timbre from a CFDI, the
 * version lock file, licences that fail to decrypt, and bold font derivation.
 */
package com.allerex.cfdi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.allerex.controller.InvoiceActions;
import com.allerex.database.DatabaseConnector;
import com.allerex.settings.LicenseStore;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import dominio.Client;
import dominio.Constants;
import dominio.Invoice;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.mail.BodyPart;
import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CfdiHelperTest {
	/**
	 * These configuration keys are overwritten by startServer; the values array there must list
	 * them in the same order.
	 */
	private static final String[] KEYS = { LicenseStore.MAIL_HOST, LicenseStore.MAIL_PORT, LicenseStore.MAIL_TYPE, LicenseStore.MAIL_AUTH,
			LicenseStore.MAIL_USERNAME, LicenseStore.MAIL_PASSWORD, LicenseStore.MAIL_FROM, LicenseStore.MAIL_PROTOCOL };
	/**
	 * Holds, per key, the rows the configuration table had before the test; an empty list means
	 * the key was absent.
	 */
	private final Map<String, List<String>> saved = new HashMap<String, List<String>>();
	private GreenMail server;

	/**
	 * A minimal CFDI 3.2 document; the %s slot takes an optional Complemento, so
	 * String.format(CFDI, "") gives an unstamped invoice.
	 */
	static final String CFDI = "<cfdi:Comprobante xmlns:cfdi=\"http://www.sat.gob.mx/cfd/3\" xmlns:tfd=\"http://www.sat.gob.mx/TimbreFiscalDigital\""
			+ " version=\"3.2\" serie=\"A\" folio=\"7\"><cfdi:Emisor rfc=\"AAA010101AAA\"/>%s</cfdi:Comprobante>";

	@Before
	public void startServer() throws Exception {
		int port;
		// Binds port 0 to get a free port from the OS, then closes the socket so the mail server
		// can take the port.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		server = new GreenMail(new ServerSetup(port, "127.0.0.1", "smtp"));
		server.setUser("facturas@emisor.test", "emisor", "secreto");
		server.start();
		// The previous values are read before being overwritten, so stopServer can put them back.
		for (String key : KEYS)
			saved.put(key, DatabaseConnector.query("select valor from configuracion where clave = ?", rs -> rs.getString(1), key));
		// Position i pairs with KEYS[i], e.g. "emisor" and "secreto" are the credentials
		// registered on the server above.
		String[] values = { "127.0.0.1", "" + port, "smtp", "true", "emisor", "secreto", "facturas@emisor.test", "Ninguna" };
		for (int i = 0; i < KEYS.length; i++)
			LicenseStore.INSTANCE.storeLicense(KEYS[i], values[i], "prueba");
	}

	@After
	public void stopServer() {
		server.stop();
		for (String key : KEYS) {
			// Every key is deleted first, so keys that had no row before the test end up absent
			// again rather than holding test values.
			DatabaseConnector.update("delete from configuracion where clave = ?", key);
			if (!saved.get(key).isEmpty())
				LicenseStore.INSTANCE.storeLicense(key, saved.get(key).get(0), "");
		}
	}

	/**
	 * Builds an unsaved invoice with an unstamped CFDI and a fake PDF whose bytes carry the folio;
	 * only cancelled invoices get a cancellation acuse.
	 */
	private static Invoice invoice(String folio, String state, Client client) {
		Invoice invoice = new Invoice();
		invoice.setSerie("A");
		invoice.setFolio(folio);
		invoice.setState(state);
		invoice.setClientName("Cliente Uno");
		invoice.setClient(client);
		invoice.setXml(String.format(CFDI, ""));
		invoice.setPdf(("%PDF " + folio).getBytes());
		if (state.equals(Constants.FACTURA_CANCELADA))
			invoice.setXmlCanceled("<Acuse/>");
		return invoice;
	}

	@Test
	public void sendsInvoicesOfAClientInOneMessage() throws Exception {
		Client client = new Client();
		client.setRfc("XAXX010101000");
		client.setNombre("Cliente Uno");
		client.setEmail("anterior@cliente.test");
		client.save();
		// The invoices hold the client object as it was before the edit below, with the old
		// e-mail.
		Invoice[] invoices = { invoice("1", Constants.FACTURA_AUTORIZADA, client), invoice("2", Constants.FACTURA_CANCELADA, client) };
		// The client list edits its own copy of the client (ClientDialog), after the invoices were read.
		Client edited = Client.find(client.getId());
		edited.setEmail("cliente@cliente.test");
		edited.save();

		String result;
		try {
			// The result is expected to name the client's current address, so the send must read
			// the client's e-mail from storage rather than from the copy held by the invoices.
			result = InvoiceActions.send(invoices, "<p>Atenci\u00f3n: Estimado #NOMBRE, a\u00f1o</p>");
		} finally {
			// The client row is removed even if sending throws, so later runs do not find a
			// leftover client.
			DatabaseConnector.update("delete from cliente where id = ?", client.getId());
		}

		assertEquals("cliente@cliente.test: enviado\n", result);
		MimeMessage[] received = server.getReceivedMessages();
		assertEquals(1, received.length);
		assertTrue(received[0].getSubject().endsWith("Cliente Uno"));
		Multipart parts = (Multipart) received[0].getContent();
		assertTrue(IOUtils.toString(parts.getBodyPart(0).getInputStream(), "UTF-8").contains("Atenci\u00f3n: Estimado Cliente Uno, a\u00f1o"));
		List<String> names = new ArrayList<String>();
		// Part 0 is the HTML body; the attachments start at index 1.
		for (int i = 1; i < parts.getCount(); i++) {
			BodyPart part = parts.getBodyPart(i);
			names.add(part.getFileName());
		}
		// Each invoice gives its PDF then its XML, named serie-folio, and the cancelled one adds
		// an -acuse.xml.
		assertEquals(Arrays.asList("A-1.pdf", "A-1.xml", "A-2.pdf", "A-2.xml", "A-2-acuse.xml"), names);
		// Index 5 is A-2-acuse.xml: body 0, then A-1.pdf, A-1.xml, A-2.pdf, A-2.xml, acuse.
		assertEquals("<Acuse/>", IOUtils.toString(parts.getBodyPart(5).getInputStream(), "UTF-8"));
	}

	@Test
	public void wrongPasswordGivesErrorAuth() {
		// Only the stored password changes; the server still expects "secreto", so authentication
		// fails and nothing is delivered.
		LicenseStore.INSTANCE.storeLicense(LicenseStore.MAIL_PASSWORD, "otra", "prueba");
		Invoice invoice = invoice("3", Constants.FACTURA_AUTORIZADA, null);
		assertEquals(servicios.MailStatus.ERROR_AUTH,
				CfdiHelper.sendInvoiceEmail(Arrays.asList(invoice), "Cliente Uno", "cliente@cliente.test", "hola"));
		assertEquals(0, server.getReceivedMessages().length);
	}

	@Test
	public void timbreIsReadFromTheComplemento() throws Exception {
		String stamped = String.format(CFDI, "<cfdi:Complemento><tfd:TimbreFiscalDigital version=\"1.0\" UUID=\"ABC\""
				+ " FechaTimbrado=\"2014-05-02T10:11:12\" noCertificadoSAT=\"00001000000202864530\"/></cfdi:Complemento>");
		Timbre timbre = new CfdiHelper(new CfdiSource(stamped)).getTimbre();
		// The timbre's ISO timestamp is returned with the T replaced by a space.
		assertEquals("2014-05-02 10:11:12", timbre.fechaTimbrado);
		assertEquals("00001000000202864530", timbre.noCertificadoSat);
		// Without a Complemento there is no timbre, and getTimbre gives null.
		assertNull(new CfdiHelper(new CfdiSource(String.format(CFDI, ""))).getTimbre());
	}

	@Test
	public void versionLockAsksForOneRelaunchPerNewerVersion() throws Exception {
		java.io.File lock = new java.io.File("needscleanfile.lock");
		try {
			// An older version in the lock file makes the first check return true and rewrite the
			// file to the current version, so a second check returns false.
			org.apache.commons.io.FileUtils.writeStringToFile(lock, "0.9", "UTF8");
			assertTrue(CfdiHelper.checkVersionLock());
			assertEquals(Constants.VERSION, org.apache.commons.io.FileUtils.readFileToString(lock, "UTF8"));
			assertFalse(CfdiHelper.checkVersionLock());
		} finally {
			lock.delete();
		}
	}

	@Test
	public void licenceThatDoesNotDecryptIsRefusedEverywhere() {
		// A licence string that does not decrypt gives null from decryptLicense and getStations
		// and false from checkRfc.
		assertNull(CfdiHelper.decryptLicense("bm8gZXMgdW5hIGxpY2VuY2lh"));
		assertFalse(CfdiHelper.checkRfc("bm8gZXMgdW5hIGxpY2VuY2lh", "AAA010101AAA"));
		assertNull(CfdiHelper.getStations("bm8gZXMgdW5hIGxpY2VuY2lh", "AAA010101AAA"));
	}

	@Test
	public void boldFontKeepsNameAndHeight() {
		// An italic font is the input, so the result having exactly SWT.BOLD shows the style is
		// replaced rather than combined.
		org.eclipse.swt.graphics.Font font = new org.eclipse.swt.graphics.Font(org.eclipse.swt.widgets.Display.getDefault(), "Sans", 9, org.eclipse.swt.SWT.ITALIC);
		org.eclipse.swt.graphics.Font bold = CfdiHelper.boldFont(font);
		org.eclipse.swt.graphics.FontData data = bold.getFontData()[0];
		assertEquals(org.eclipse.swt.SWT.BOLD, data.getStyle());
		assertEquals(9, data.getHeight());
		bold.dispose();
		font.dispose();
	}
}
