/*
 * Binds each settings dialog to its stored values. A bind overload fills the widgets from
 * LicenseStore, IssuerSingleton, CertificateSingleton or the template table, and registers a
 * closure through onOk that writes the widgets back. Most values are text pairs, the widget at
 * index i against the key at index i, moved by fill and store. Template buttons, the certificate
 * file check and the station query act at once through widget listeners rather than on close. Each
 * bind must run while its dialog's shell and widgets exist, since it reads them and hooks the
 * shell.
 */
package com.allerex.dialogs;

import static org.eclipse.swt.events.SelectionListener.widgetSelectedAdapter;

import com.allerex.cfdi.CfdiHelper;
import com.allerex.certificate.CertificateParseException;
import com.allerex.certificate.CertificateParser;
import com.allerex.dialog.MessageDialog;
import com.allerex.repository.DocumentTypeRepository;
import com.allerex.settings.CertificateSingleton;
import com.allerex.settings.LicenseStore;

import dominio.Certificado;
import dominio.Issuer;
import dominio.IssuerSingleton;
import dominio.Serie;
import dominio.Template;
import dominio.TipoDocumento;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Text;

/**
 * Fills each settings dialog from the store when its area is built (bind), and stores what it
 * holds when it closes with Aceptar: its shell's dispose listener sees the OK return code while
 * the widgets still exist. Cancelar, Escape or closing the window store nothing.
 */
final class StoredSettings {
	/**
	 * Keys of values stored in LicenseStore alongside the mail keys that LicenseStore itself
	 * defines.
	 */
	static final String FTP_ENABLED = "FTP_HABILITADO", FTP_SERVER = "FTP_SERVIDOR", FTP_USER = "FTP_USUARIO",
			FTP_PASSWORD = "FTP_PASSWORD", PAGARE_LEGEND = "LEYENDA_PAGARE";
	/**
	 * Order matters: fill and store pair key i with text i, so this follows the host, port, type,
	 * account, user and password fields used in the mail bind.
	 */
	private static final String[] MAIL_KEYS = { LicenseStore.MAIL_HOST, LicenseStore.MAIL_PORT, LicenseStore.MAIL_TYPE,
			LicenseStore.MAIL_FROM, LicenseStore.MAIL_USERNAME, LicenseStore.MAIL_PASSWORD };
	private static final String[] FTP_KEYS = { FTP_SERVER, FTP_USER, FTP_PASSWORD };

	private StoredSettings() {
	}

	private static void onOk(final Window dialog, final Runnable store) {
		dialog.getShell().addDisposeListener(e -> {
			// The return code is read at disposal, so Aceptar must set OK before closing, as
			// JFace's okPressed does.
			if (dialog.getReturnCode() == Window.OK)
				store.run();
		});
	}

	private static void fill(Text[] texts, String[] keys) {
		// The loop runs over texts, so keys must have at least as many entries; any extra keys are
		// ignored.
		for (int i = 0; i < texts.length; i++)
			texts[i].setText(LicenseStore.INSTANCE.getValue(keys[i]));
	}

	private static void store(Text[] texts, String[] keys, String description) {
		for (int i = 0; i < texts.length; i++)
			LicenseStore.INSTANCE.storeLicense(keys[i], texts[i].getText(), description);
	}

	private static void set(Text text, String value) {
		text.setText(value == null ? "" : value);
	}

	static byte[] read(String path) {
		try {
			return Files.readAllBytes(Paths.get(path));
		} catch (IOException e) {
			// Wrapping in UncheckedIOException lets read be called inside Runnable and listener
			// lambdas, which cannot throw checked exceptions; the certificate listener catches it.
			throw new UncheckedIOException(e);
		}
	}

	/** The stored issuer, or a new one when none is stored yet. */
	private static Issuer issuer() {
		Issuer issuer = IssuerSingleton.INSTANCE.getIssuer();
		return issuer == null ? new Issuer() : issuer;
	}

	/** The keys and values that CfdiHelper.sendInvoiceEmail sends with, and the body the e-mail dialog starts with. */
	static void bind(final MailSettingsDialog d) {
		final Text[] texts = { d.getHostText(), d.getPortText(), d.getTypeText(), d.getAccountText(), d.getUserText(), d.getPasswordText() };
		fill(texts, MAIL_KEYS);
		// The flag is stored as "true" or "false" by String.valueOf, and any other stored text
		// reads as unchecked.
		d.getAuthButton().setSelection("true".equals(LicenseStore.INSTANCE.getValue(LicenseStore.MAIL_AUTH)));
		// indexOf gives -1 when the stored protocol is not one of the combo's items, and SWT
		// ignores select(-1), so the combo keeps its current selection.
		d.getSecurityCombo().select(d.getSecurityCombo().indexOf(LicenseStore.INSTANCE.getValue(LicenseStore.MAIL_PROTOCOL)));
		d.setBodyHtml(LicenseStore.INSTANCE.getValue(LicenseStore.MAIL_BODY));
		onOk(d, () -> {
			String description = "Configuraci\u00f3n del correo";
			store(texts, MAIL_KEYS, description);
			LicenseStore.INSTANCE.storeLicense(LicenseStore.MAIL_AUTH, String.valueOf(d.getAuthButton().getSelection()), description);
			LicenseStore.INSTANCE.storeLicense(LicenseStore.MAIL_PROTOCOL, d.getSecurityCombo().getText(), description);
			LicenseStore.INSTANCE.storeLicense(LicenseStore.MAIL_BODY, d.getBodyHtml(), description);
		});
	}

	static void bind(final FtpSettingsDialog d) {
		final Text[] texts = { d.getServerText(), d.getUserText(), d.getPasswordText() };
		fill(texts, FTP_KEYS);
		d.getEnabledButton().setSelection("true".equals(LicenseStore.INSTANCE.getValue(FTP_ENABLED)));
		onOk(d, () -> {
			store(texts, FTP_KEYS, "Configuraci\u00f3n del FTP");
			LicenseStore.INSTANCE.storeLicense(FTP_ENABLED, String.valueOf(d.getEnabledButton().getSelection()), "Configuraci\u00f3n del FTP");
		});
	}

	static void bind(final PagareSettingsDialog d) {
		// The pagaré legend is a single text stored under one key, using the same fill and store
		// helpers.
		final Text[] texts = { d.getPagareText() };
		fill(texts, new String[] { PAGARE_LEGEND });
		onOk(d, () -> store(texts, new String[] { PAGARE_LEGEND }, "Leyenda del pagar\u00e9"));
	}

	static void bind(final IssuerInfoDialog d) {
		Issuer stored = IssuerSingleton.INSTANCE.getIssuer();
		// With no stored issuer the fields keep their empty defaults, and Aceptar then creates and
		// saves a new Issuer through issuer().
		if (stored != null) {
			d.getTopPanel().setIssuer(stored);
			set(d.getContactText(), stored.getContacto());
			set(d.getPhoneText(), stored.getTelefono());
			set(d.getFaxText(), stored.getFax());
			set(d.getCartaLegendText(), stored.getLeyendaCarta());
		}
		onOk(d, () -> {
			Issuer issuer = issuer();
			// The top panel copies its own fields into the issuer before the contact fields are
			// set, and save writes everything at once.
			d.getTopPanel().applyTo(issuer);
			issuer.setContacto(d.getContactText().getText());
			issuer.setTelefono(d.getPhoneText().getText());
			issuer.setFax(d.getFaxText().getText());
			issuer.setLeyendaCarta(d.getCartaLegendText().getText());
			issuer.save();
		});
	}

	/** The issuer's stored logo and cedula are shown; images picked since replace them on Aceptar. */
	static void bind(final LogoDialog d) {
		Issuer stored = IssuerSingleton.INSTANCE.getIssuer();
		// The images built from the stored bytes are handed to the dialog, whose dispose listener
		// frees them.
		if (stored != null && stored.getLogo() != null)
			d.setLogoImage(new Image(d.getShell().getDisplay(), new ByteArrayInputStream(stored.getLogo())));
		if (stored != null && stored.getCedula() != null)
			d.setCedulaImage(new Image(d.getShell().getDisplay(), new ByteArrayInputStream(stored.getCedula())));
		onOk(d, () -> {
			Issuer issuer = issuer();
			// An empty path keeps the stored picture: only a path picked in this session replaces
			// the logo or cedula bytes.
			if (!d.getLogoPathText().getText().isEmpty())
				issuer.setLogo(read(d.getLogoPathText().getText()));
			if (!d.getCedulaPathText().getText().isEmpty())
				issuer.setCedula(read(d.getCedulaPathText().getText()));
			issuer.save();
		});
	}

	/**
	 * Shows the stored certificate's holder, RFC and validity, and those of a .cer file once it is
	 * chosen; a file that is no certificate is refused with a message. Aceptar stores the chosen
	 * certificate, key and password when both files are chosen.
	 */
	static void bind(final CertificateSettingsDialog d) {
		Certificado stored = CertificateSingleton.INSTANCE.getCertificate();
		if (stored != null)
			try {
				// A stored certificate that does not parse leaves the holder, RFC and dates blank.
				show(d, CertificateParser.parse(stored.getCertificado()));
			} catch (CertificateParseException e) {
				// nothing to show
			}
		final Text cer = d.getFileChooser().getCertificateText();
		final Text key = d.getFileChooser().getKeyText();
		cer.addModifyListener(e -> {
			String path = cer.getText();
			// Clearing the field after a bad file fires this listener again with an empty path,
			// which returns here instead of reporting twice.
			if (path.isEmpty())
				return;
			try {
				show(d, CertificateParser.parse(read(path)));
			} catch (CertificateParseException | UncheckedIOException ex) {
				cer.setText("");
				MessageDialog alert = new MessageDialog(d.getShell());
				alert.setTitle("Certificado no reconocido");
				alert.setMessage("El archivo " + path + " no es un certificado.\nSeleccione el archivo .cer de su Certificado de Sello Digital.");
				alert.open();
			}
		});
		onOk(d, () -> {
			// A certificate without its key, or a key without its certificate, stores nothing; the
			// password is taken as typed.
			if (!cer.getText().isEmpty() && !key.getText().isEmpty())
				new Certificado(read(cer.getText()), read(key.getText()), d.getFileChooser().getPasswordText().getText()).save();
		});
	}

	private static void show(CertificateSettingsDialog d, X509Certificate certificate) {
		// Dates are shown as a two-digit day, a two-digit month and a four-digit year, in the
		// JVM's default time zone.
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		d.getNameText().setText(CertificateParser.getHolderName(certificate));
		d.getRfcText().setText(CertificateParser.getHolderRfc(certificate));
		d.getValidFromText().setText(format.format(certificate.getNotBefore()));
		d.getValidToText().setText(format.format(certificate.getNotAfter()));
	}

	/** Aceptar stores a new series (when it has a name) with the chosen document type and, when used, its address. */
	static void bind(final SeriesConfigDialog d) {
		// The document types are read once, when the dialog is bound; button i stands for
		// types[i].
		final TipoDocumento[] types = DocumentTypeRepository.INSTANCE.getDocumentTypes();
		onOk(d, () -> {
			if (d.getSerieText().getText().isEmpty())
				return;
			Serie serie = new Serie();
			serie.setSerie(d.getSerieText().getText());
			Button[] buttons = d.getDocumentTypeButtons();
			// The loop stops at the shorter array, so surplus buttons map to nothing. If several
			// buttons are selected the last one wins, and with none selected setTipoDocumento is
			// never called.
			for (int i = 0; i < buttons.length && i < types.length; i++)
				if (buttons[i].getSelection())
					serie.setTipoDocumento(types[i].getId());
			serie.setUsaDireccionEmision(d.getUseEmissionAddressButton().getSelection());
			// The address fields are copied only when the series uses its own emission address;
			// otherwise they stay unset.
			if (serie.isUsaDireccionEmision()) {
				serie.setCalle(d.getStreetText().getText());
				serie.setNoExterior(d.getExtNumberText().getText());
				serie.setNoInterior(d.getIntNumberText().getText());
				serie.setColonia(d.getColonyText().getText());
				serie.setLocalidad(d.getLocalityText().getText());
				serie.setReferencia(d.getRefText().getText());
				serie.setMunicipio(d.getMunicipalityText().getText());
				serie.setEstado(d.getStateText().getText());
				serie.setPais(d.getCountryText().getText());
				serie.setCodigoPostal(d.getPostalCodeText().getText());
			}
			serie.save();
		});
	}

	/** The list shows the stored templates by name; they are stored by the dialog's buttons as they are used. */
	static void bind(TemplateSettingsDialog d) {
		// ArrayContentProvider accepts the List from Template.findAll, and the label provider
		// shows each template by its name.
		d.getTemplateViewer().setContentProvider(ArrayContentProvider.getInstance());
		d.getTemplateViewer().setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				return ((Template) element).getName();
			}
		});
		showTemplates(d, 0);
	}

	/** Lists the stored templates again and selects the one with the given id, if any. */
	static void showTemplates(TemplateSettingsDialog d, int selectId) {
		List<Template> templates = Template.findAll();
		d.getTemplateViewer().setInput(templates);
		for (Template template : templates)
			if (template.getId() == selectId)
				d.getTemplateViewer().setSelection(new StructuredSelection(template), true);
	}

	/**
	 * The combo lists the stations of the stored licence for the issuer's RFC; "Consultar estado"
	 * tells in the message area whether the station typed is one of them.
	 */
	static void bind(final StationQueryDialog d) {
		final String license = LicenseStore.INSTANCE.getLicense(LicenseStore.LICENSE_KEY);
		Issuer issuer = IssuerSingleton.INSTANCE.getIssuer();
		// With no stored licence or no issuer the lookup is skipped, and a null from
		// CfdiHelper.getStations becomes an empty array, so the combo and the check always get an
		// array.
		String[] found = license.isEmpty() || issuer == null ? null : CfdiHelper.getStations(license, issuer.getRfc());
		final String[] stations = found == null ? new String[0] : found;
		d.getStationCombo().setItems(stations);
		// The stations are looked up once, when binding. Each click only compares the typed text
		// with them, ignoring case, so "est01" matches "EST01".
		d.getQueryButton().addSelectionListener(widgetSelectedAdapter(e -> {
			String station = d.getStationText().getText();
			if (license.isEmpty())
				d.setMessage("No hay una licencia almacenada.", IMessageProvider.WARNING);
			else if (Arrays.stream(stations).anyMatch(station::equalsIgnoreCase))
				d.setMessage("La estaci\u00f3n " + station + " est\u00e1 en su licencia.", IMessageProvider.INFORMATION);
			else
				d.setMessage("La estaci\u00f3n " + station + " no est\u00e1 en su licencia.", IMessageProvider.WARNING);
		}));
	}
}
