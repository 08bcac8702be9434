/*
 * Opens the settings dialogs without blocking, fills their fields, presses their ButtonEx buttons,
 * and checks what reaches the settings store or database and what the dialogs show when reopened.
 * Each test snapshots the values it touches and restores them in a finally block. The mail test
 * also sends a message through a local SMTP server, and the certificate test feeds in a generated
 * certificate.
 */
package com.allerex.dialogs;

import static org.junit.Assert.*;

import com.allerex.cfdi.CfdiHelper;
import com.allerex.certificate.TestCertificates;
import com.allerex.database.DatabaseConnector;
import com.allerex.dialog.StartUi;
import com.allerex.repository.DocumentTypeRepository;
import com.allerex.settings.CertificateSingleton;
import com.allerex.settings.LicenseStore;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;
import com.pfcomponents.common.widgets.ButtonEx;

import dominio.Certificado;
import dominio.Issuer;
import dominio.IssuerSingleton;
import dominio.Template;
import dominio.TipoDocumento;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.mail.internet.MimeMessage;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.junit.Before;
import org.junit.Test;

public class SettingsDialogsTest {

	@Before
	public void display() throws Exception {
		StartUi.display();
	}

	/**
	 * With blocking turned off, open returns at once and the test can work on the shell directly.
	 */
	private static <D extends Dialog> D open(D dialog) {
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	private static void press(Dialog dialog, String text) {
		button(dialog.getShell(), text).click();
	}

	/**
	 * Depth-first search for the ButtonEx with exactly this text; null if there is none.
	 */
	private static ButtonEx button(Control c, String text) {
		if (c instanceof ButtonEx && text.equals(((ButtonEx) c).getText()))
			return (ButtonEx) c;
		if (c instanceof Composite)
			for (Control child : ((Composite) c).getChildren())
				if (button(child, text) != null)
					return button(child, text);
		return null;
	}

	/**
	 * Reads the current stored value of each key, so restore can write them back.
	 */
	private static Map<String, String> snapshot(String... keys) {
		Map<String, String> values = new HashMap<>();
		for (String key : keys)
			values.put(key, LicenseStore.INSTANCE.getValue(key));
		return values;
	}

	private static void restore(Map<String, String> values) {
		values.forEach((k, v) -> LicenseStore.INSTANCE.storeLicense(k, v, "prueba"));
	}

	@Test
	public void mailSettingsStoredOnAceptarAreShownAgainAndSendTheEmail() throws Exception {
		Map<String, String> before = snapshot(LicenseStore.MAIL_HOST, LicenseStore.MAIL_PORT, LicenseStore.MAIL_TYPE, LicenseStore.MAIL_FROM,
				LicenseStore.MAIL_USERNAME, LicenseStore.MAIL_PASSWORD, LicenseStore.MAIL_AUTH, LicenseStore.MAIL_PROTOCOL, LicenseStore.MAIL_BODY);
		int port;
		// Binding port 0 yields a free port; the socket is closed before the mail server starts on
		// it.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		GreenMail server = new GreenMail(new ServerSetup(port, "127.0.0.1", "smtp"));
		server.start();
		try {
			MailSettingsDialog d = open(new MailSettingsDialog(null));
			d.getHostText().setText("127.0.0.1");
			d.getPortText().setText(String.valueOf(port));
			d.getTypeText().setText("smtp");
			d.getAccountText().setText("facturas@emisor.test");
			d.getUserText().setText("facturas");
			d.getPasswordText().setText("secreto");
			// Authentication is off, so the unauthenticated local server accepts the message
			// without credentials.
			d.getAuthButton().setSelection(false);
			// Index 0 of the security combo is the entry that reopens as "Ninguna".
			d.getSecurityCombo().select(0);
			d.setBodyHtml("Estimado #NOMBRE");
			press(d, "Aceptar");
			assertEquals("facturas@emisor.test", LicenseStore.INSTANCE.getValue(LicenseStore.MAIL_FROM));
			assertEquals("false", LicenseStore.INSTANCE.getValue(LicenseStore.MAIL_AUTH));

			// Reopening reads the stored values back into the fields.
			d = open(new MailSettingsDialog(null));
			assertEquals(String.valueOf(port), d.getPortText().getText());
			assertEquals("Ninguna", d.getSecurityCombo().getText());
			d.getHostText().setText("otro.servidor");
			// Cancelar must discard the host change, leaving the stored host at 127.0.0.1.
			press(d, "Cancelar");
			assertEquals("127.0.0.1", LicenseStore.INSTANCE.getValue(LicenseStore.MAIL_HOST));

			// An empty invoice list still sends a message, using the stored body with #NOMBRE
			// replaced by the client's name.
			assertEquals(servicios.MailStatus.SENT, CfdiHelper.sendInvoiceEmail(Collections.emptyList(), "Cliente Uno", "cliente@cliente.test",
					LicenseStore.INSTANCE.getValue(LicenseStore.MAIL_BODY)));
			MimeMessage message = server.getReceivedMessages()[0];
			// The sender is the account stored as MAIL_FROM.
			assertEquals("facturas@emisor.test", message.getFrom()[0].toString());
			assertTrue(GreenMailUtil.getBody(message).contains("Estimado Cliente Uno"));
		} finally {
			server.stop();
			restore(before);
		}
	}

	@Test
	public void ftpAndPagareSettingsStoredOnAceptarAreShownAgain() {
		Map<String, String> before = snapshot(StoredSettings.FTP_ENABLED, StoredSettings.FTP_SERVER, StoredSettings.FTP_USER,
				StoredSettings.FTP_PASSWORD, StoredSettings.PAGARE_LEGEND);
		try {
			// Each dialog is reopened after Aceptar to check its fields load from what was stored.
			FtpSettingsDialog ftp = open(new FtpSettingsDialog(null));
			ftp.getEnabledButton().setSelection(true);
			ftp.getServerText().setText("ftp.emisor.test");
			press(ftp, "Aceptar");
			ftp = open(new FtpSettingsDialog(null));
			assertTrue(ftp.getEnabledButton().getSelection());
			assertEquals("ftp.emisor.test", ftp.getServerText().getText());
			press(ftp, "Cancelar");

			PagareSettingsDialog pagare = open(new PagareSettingsDialog(null));
			pagare.getPagareText().setText("Debo y pagar\u00e9 a #NOMBRE");
			press(pagare, "Aceptar");
			pagare = open(new PagareSettingsDialog(null));
			assertEquals("Debo y pagar\u00e9 a #NOMBRE", pagare.getPagareText().getText());
			press(pagare, "Cancelar");
		} finally {
			restore(before);
		}
	}

	@Test
	public void issuerDataAndLogoStoredOnAceptarAreShownAgain() throws Exception {
		Issuer before = Issuer.load();
		File logo = File.createTempFile("logo", ".png");
		try {
			IssuerInfoDialog d = open(new IssuerInfoDialog(null));
			d.getContactText().setText("juan perez");
			d.getPhoneText().setText("5551234567");
			press(d, "Aceptar");
			// The contact typed in lower case is stored in upper case.
			assertEquals("JUAN PEREZ", IssuerSingleton.INSTANCE.getIssuer().getContacto());
			d = open(new IssuerInfoDialog(null));
			assertEquals("5551234567", d.getPhoneText().getText());
			// Cancelar after editing the phone must leave the stored "5551234567" unchanged.
			d.getPhoneText().setText("0");
			press(d, "Cancelar");
			assertEquals("5551234567", Issuer.load().getTelefono());

			// A 20 by 10 image saved as PNG serves as the logo file.
			Image image = new Image(Display.getDefault(), 20, 10);
			org.eclipse.swt.graphics.ImageLoader loader = new org.eclipse.swt.graphics.ImageLoader();
			loader.data = new org.eclipse.swt.graphics.ImageData[] { image.getImageData() };
			loader.save(logo.getPath(), org.eclipse.swt.SWT.IMAGE_PNG);
			image.dispose();
			LogoDialog l = open(new LogoDialog(null));
			l.getLogoPathText().setText(logo.getPath());
			press(l, "Aceptar");
			// The stored logo is the file's bytes as they are.
			assertArrayEquals(Files.readAllBytes(logo.toPath()), Issuer.load().getLogo());
			l = open(new LogoDialog(null));
			// On reopening, the preview is built from the stored logo, so its width is 20.
			assertEquals(20, l.logoImage.getBounds().width);
			press(l, "Cancelar");
			// Cancelar disposes the preview image.
			assertTrue(l.logoImage.isDisposed());
		} finally {
			logo.delete();
			// Puts back the issuer seen before the test, or clears the table if there was none,
			// then reloads the singleton.
			if (before != null)
				before.save();
			else
				DatabaseConnector.update("delete from emisor");
			IssuerSingleton.INSTANCE.refreshIssuer();
		}
	}

	@Test
	public void certificateIsShownStoredOnAceptarAndAFileThatIsNoCertificateIsRefused() throws Exception {
		Certificado before = CertificateSingleton.INSTANCE.getCertificate();
		File cer = File.createTempFile("csd", ".cer"), key = File.createTempFile("csd", ".key"), bad = File.createTempFile("otro", ".cer");
		// The certificate is valid from now for one day (86,400,000 ms).
		Files.write(cer.toPath(), TestCertificates.generate("EMISOR DE PRUEBA", "EPR010101AB1", new Date(), new Date(System.currentTimeMillis() + 86400000L)));
		// The key file's contents do not matter here; only its path is entered.
		Files.write(key.toPath(), new byte[] { 1, 2, 3 });
		Files.write(bad.toPath(), "no soy un certificado".getBytes());
		try {
			CertificateSettingsDialog d = open(new CertificateSettingsDialog(null));
			String[] message = new String[1];
			// Records the first label of the refusal dialog and closes it.
			StartUi.when("Certificado no reconocido", s -> {
				message[0] = StartUi.find(s, Label.class, new int[] { 0 }).getText();
				s.close();
			});
			// The refusal dialog opens modally while the text is being set. The when() timer fires
			// inside its event loop, so message[0] is filled and the field cleared by the time
			// setText returns.
			d.getFileChooser().getCertificateText().setText(bad.getPath());
			assertTrue(message[0].startsWith("El archivo " + bad.getPath() + " no es un certificado."));
			assertEquals("", d.getFileChooser().getCertificateText().getText());

			d.getFileChooser().getCertificateText().setText(cer.getPath());
			d.getFileChooser().getKeyText().setText(key.getPath());
			d.getFileChooser().getPasswordText().setText("clave");
			// The RFC is the part of the unique identifier before " / ", e.g. "EPR010101AB1 /
			// XEXX010101HNEXXXA4" shows EPR010101AB1.
			assertEquals("EPR010101AB1", d.getRfcText().getText());
			press(d, "Aceptar");
			// Aceptar stores the certificate bytes and password in the singleton's certificate.
			assertArrayEquals(Files.readAllBytes(cer.toPath()), CertificateSingleton.INSTANCE.getCertificate().getCertificado());
			assertEquals("clave", CertificateSingleton.INSTANCE.getCertificate().getPassword());
			d = open(new CertificateSettingsDialog(null));
			// The name field shows the certificate's CN.
			assertEquals("EMISOR DE PRUEBA", d.getNameText().getText());
			press(d, "Cancelar");
		} finally {
			cer.delete();
			key.delete();
			bad.delete();
			// Puts back the previous certificate, or clears the table if there was none.
			if (before != null)
				before.save();
			else
				DatabaseConnector.update("delete from certificado");
		}
	}

	@Test
	public void seriesDialogOffersTheRepositorysDocumentTypesAndStoresTheSeriesOnAceptar() {
		// Keeps at most eight digits of nanoTime after the T, which gives a short series name
		// unique to the run.
		String name = "T" + System.nanoTime() % 100000000;
		try {
			SeriesConfigDialog d = new SeriesConfigDialog(null);
			// create builds the widgets before open, so the radio buttons can be read.
			d.create();
			open(d);
			TipoDocumento[] types = DocumentTypeRepository.INSTANCE.getDocumentTypes();
			Button[] radios = d.getDocumentTypeButtons();
			assertEquals(types.length, radios.length);
			// One radio per document type, in the repository's order, labelled with the
			// description.
			assertEquals(types[types.length - 1].getDescripcion(), radios[radios.length - 1].getText());
			// The series is typed in lower case; the query below looks it up under the upper-case
			// name, so it must be stored upper-cased.
			d.getSerieText().setText(name.toLowerCase());
			radios[0].setSelection(false);
			radios[radios.length - 1].setSelection(true);
			d.getUseEmissionAddressButton().setSelection(true);
			d.getStreetText().setText("Reforma");
			press(d, "Aceptar");
			// The row must hold the last document type's id and the street upper-cased, e.g. "<id>
			// REFORMA".
			assertEquals(Collections.singletonList(types[types.length - 1].getId() + " REFORMA"), DatabaseConnector.query(
					"select tipo_documento_id || ' ' || calle from serie where serie = ?", rs -> rs.getString(1), name));
		} finally {
			DatabaseConnector.update("delete from serie where serie = ?", name);
		}
	}

	@Test
	public void selectedTemplatesPdfIsLoadedIntoThePreview() throws Exception {
		// Writes a one-page PDF in memory to serve as the template's content.
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		Document document = new Document();
		PdfWriter.getInstance(document, pdf);
		document.open();
		document.add(new Paragraph("Plantilla"));
		document.close();
		Template template = new Template();
		template.setName("Prueba " + System.nanoTime());
		template.setPdf(pdf.toByteArray());
		template.save();
		try {
			TemplateSettingsDialog d = open(new TemplateSettingsDialog(null));
			StoredSettings.showTemplates(d, template.getId());
			assertEquals(template.getName(), ((Template) d.getTemplateViewer().getStructuredSelection().getFirstElement()).getName());
			// The preview loads asynchronously, so events are pumped for up to ten seconds until
			// it reports the document loaded.
			long end = System.currentTimeMillis() + 10000;
			while (!d.previewController.isDocumentLoaded() && System.currentTimeMillis() < end)
				if (!Display.getDefault().readAndDispatch())
					Thread.sleep(10);
			assertEquals(1, d.previewController.getPageCount());
			// Moving to the next slider stop sets the zoom to 1.01.
			d.zoomSlider.moveToNextStop();
			assertEquals(1.01, d.previewController.getZoom(), 0.001);
			// Zoom-in adds 0.25: 1.01 becomes 1.26.
			new ZoomInListener(d).widgetSelected(null);
			assertEquals(1.26, d.previewController.getZoom(), 0.001);
			press(d, "Cerrar");
		} finally {
			template.delete();
		}
	}
}
