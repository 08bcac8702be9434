/*
 * Collects helpers for a CFDI invoicing desktop client: one instance method reads the digital
 * stamp from a wrapped source, and the rest are static. License text is fetched over HTTP and
 * accepted only if decryptLicense can turn it into Properties; checkRfc and getStations both
 * decrypt again and require the license RFC to match the station's. checkVersionLock compares a
 * version kept in a lock file with Constants.VERSION through isVersionOlder. sendInvoiceEmail
 * packs several invoices into one MailConfig and maps the send outcome to a MailStatus.
 */
package com.allerex.cfdi;

import com.allerex.settings.LicenseStore;
import com.allerex.mail.MailAttachment;
import com.allerex.mail.MailConfig;
import com.allerex.mail.MailSender;
import com.allerex.net.AcceptAllTrustManager;

import dominio.Constants;
import dominio.Invoice;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyManagementException;
import java.security.SecureRandom;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.mail.AuthenticationFailedException;
import javax.mail.MessagingException;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import mx.gob.sat.cfd.x3.ComprobanteDocument.Comprobante.Complemento;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.bouncycastle.jcajce.provider.asymmetric.rsa.BCRSAPublicKey;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.PEMReader;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class CfdiHelper
	{
	// Resumen de Resultado de Timbre
	private Timbre	timbre;

	/**
	 * Read lazily by getTimbre; once a stamp has been parsed, replacing the source does not
	 * refresh the cached result.
	 */
	public CfdiSource source;

	/**
	 * Constructor
	 * @param source
	 */
	public CfdiHelper(CfdiSource source)
		{
		this.source = source;
		}

	/**
	 * Obtener Timbre
	 * @return
	 */
	public final Timbre getTimbre()
		{
		// Cargar Timbre
		if (timbre == null)
			{
			// The result is cached only when a stamp node is found; with no Complemento or no
			// matching child, timbre stays null and every call searches again.
			Complemento complemento = source.getDocument().getComprobante().getComplemento();

			if (complemento != null)
				{
				NodeList list = complemento.getDomNode().getChildNodes();

				for (int i = 0; i < list.getLength(); i++)
					{
					Node node = list.item(i);

					// Matches the qualified name including the "tfd" prefix, and the break below
					// keeps only the first matching child.
					if (node.getNodeName().equals("tfd:TimbreFiscalDigital"))
						{
						timbre = new Timbre();

						NamedNodeMap attr = node.getAttributes();

						Node uuid = attr.getNamedItem("UUID");

						if (uuid != null) uuid.getNodeValue();

						Node fecha = attr.getNamedItem("FechaTimbrado");

						if (fecha != null)
							{
							timbre.fechaTimbrado = fecha.getNodeValue();
							// Turns the ISO 'T' separator into a space, so yyyy-MM-ddTHH:mm:ss
							// becomes yyyy-MM-dd HH:mm:ss.
							timbre.fechaTimbrado = timbre.fechaTimbrado.replace('T', ' ');
							}

						Node nocsat = attr.getNamedItem("noCertificadoSAT");

						// Left null when the attribute is absent.
						if (nocsat != null) timbre.noCertificadoSat = nocsat.getNodeValue();

						Node scfd = attr.getNamedItem("selloCFD");

						if (scfd != null) scfd.getNodeValue();

						Node ssat = attr.getNamedItem("selloSAT");

						if (ssat != null) ssat.getNodeValue();

						Node version = attr.getNamedItem("version");

						if (version != null) version.getNodeValue();

						break;
						}
					}
				}
			}

		return timbre;
		}

	/**
	 * Descargar Licencia por HTTP
	 * @param serial
	 * @return
	 */
	public static String downloadLicense(String serial)
		{
		// Every failure, checked or not, leaves through sneakyThrow with its original type, even
		// though the method declares none.
		try
			{
			// Hacer Peticion HTTP
			DefaultHttpClient httpclient = new DefaultHttpClient();

			// Errors while building the https socket factory are only printed; the request still
			// goes out with the client's default scheme setup.
			try
				{
				// Aceptar todos los CERTIFICADOS SSL
				SSLContext ctx = SSLContext.getInstance("SSL");

				try
					{
					ctx.init(null, new TrustManager[]
					{ new AcceptAllTrustManager() }, new SecureRandom());
					}
				catch (KeyManagementException e)
					{
					}

				SSLSocketFactory ssf = new SSLSocketFactory(ctx, SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
				ClientConnectionManager ccm = httpclient.getConnectionManager();
				SchemeRegistry sr = ccm.getSchemeRegistry();
				// Registers the factory for https on port 443 in this client's own scheme registry
				// only.
				sr.register(new Scheme("https", 443, ssf));
				}
			catch (Exception e)
				{
				e.printStackTrace();
				}

			httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

			// The serial is appended to the path as given, without URL encoding.
			HttpRequestBase req = new HttpGet("http://licenses.example/licencias_e3000/licences/generate/" + serial);
			HttpResponse resp = httpclient.execute(req);

			HttpEntity entity = resp.getEntity();

			if (entity != null)
				{
				InputStream instream = entity.getContent();

				ByteArrayOutputStream baos = new ByteArrayOutputStream();

				byte[] buffer = new byte[1024];
				int c;

				// Reads the whole entity into memory in 1024-byte chunks.
				while ((c = instream.read(buffer, 0, buffer.length)) != -1)
					baos.write(buffer, 0, c);

				baos.flush();

				// A body longer than 5 bytes is returned only if decryptLicense parses it; an
				// empty body returns ""; a body of 1 to 5 bytes, an undecryptable one or a missing
				// entity falls through to the exception below.
				byte[] bufer = baos.toByteArray();

				// Solo se acepta una licencia que se pueda decodificar
				if (bufer.length > 5)
					{
					String lic = new String(bufer, 0, bufer.length, "UTF8");

					Properties props = decryptLicense(lic);

					if (props != null) return lic;
					}
				else if (bufer.length == 0) return "";
				}

			throw new Exception("No se logro descargar la licencia");
			}
		catch (Throwable e)
			{
			throw CfdiHelper.<RuntimeException> sneakyThrow(e);
			}
		}

	/**
	 * Relanzar una excepcion sin declararla
	 * @param thrown
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
		{
		// The cast to T is unchecked and erased, so the original Throwable propagates; the
		// RuntimeException return type only lets callers write "throw".
		throw (T) thrown;
		}

	/**
	 * Checar RFC de Estacion
	 * @return
	 */
	public static boolean checkRfc(String license, String rfcstation)
		{
		// True only when the license decrypts, holds an RFC property, and that value equals
		// rfcstation exactly, case included; a null rfcstation gives false.
		Properties props = decryptLicense(license);

		if (props == null) return false;

		String rfc = props.getProperty("RFC");

		// No encontretamos RFC valido
		if (rfc == null) return false;

		if (rfc.equals(rfcstation)) return true;

		return false;
		}

	/**
	 * Obtener Array de Estaciones
	 * @return
	 */
	public static String[] getStations(String license, String rfcstation)
		{
		// Applies the same checks as checkRfc but returns null instead of false on any failure.
		Properties props = decryptLicense(license);

		if (props == null) return null;

		String rfc = props.getProperty("RFC");

		// No encontretamos RFC valido
		if (rfc == null) return null;

		if (!rfc.equals(rfcstation)) return null;

		String station = props.getProperty("ESTACION");

		if (station == null) return null;

		// ESTACION holds names separated by '|', so "A|B" yields {"A", "B"}.
		return station.split("\\|");
		}

	/**
	 * Decodificar Licencia
	 * @param license
	 * @return
	 */
	public static Properties decryptLicense(String license)
		{
		// Security.addProvider does nothing when a provider of the same name is installed, so
		// repeated calls do not stack providers; it runs even for a null license.
		Security.addProvider(new BouncyCastleProvider());

		if (license == null) return null;

		try
			{
			String algo = "RSA/NONE/PKCS1Padding";
			Cipher cipher = Cipher.getInstance(algo, "BC");

			ByteArrayInputStream bais = new ByteArrayInputStream((
					"-----BEGIN PUBLIC KEY-----\n" +
							"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCZJCwGxf1R25SOc9p+VivCa6as\n" +
							"jXaL+2Lj1vo05TM04QrZRhZqnTRMAT5UslHfcl9FiQ1gcw6EV4LvfCWan+XMmZE8\n" +
							"VduecmhiHvqdDNUgx4EeMjKy+7jmqXkbhkQjsaG24e7R1vgHT67ogeda7Ou1VieN\n" +
							"ePmdSpK5StTuZHWYdwIDAQAB\n" +
							"-----END PUBLIC KEY-----\n").getBytes());
			BufferedReader br = new BufferedReader(new InputStreamReader(bais));
			PEMReader pemReader = new PEMReader(br);
			BCRSAPublicKey pubkey = (BCRSAPublicKey) pemReader.readObject();

			// The license is decrypted with the embedded public key, so only text produced with
			// the matching private key yields readable bytes.
			cipher.init(Cipher.DECRYPT_MODE, pubkey);

			// Any failure in decoding, decryption, key reading or parsing ends in the catch below
			// and returns null.
			byte[] enc = Base64.decodeBase64(license);
			byte[] dec = cipher.doFinal(enc);
			ByteArrayInputStream lis = new ByteArrayInputStream(dec);
			Properties archivo = new Properties();
			// The decrypted bytes are read with the platform default charset as key=value lines,
			// giving entries such as RFC and ESTACION.
			archivo.load(new InputStreamReader(lis));

			return archivo;
			}
		catch (Exception e)
			{
			return null;
			}
		}

	/**
	 * Convert Font to Bold
	 * @param old
	 * @return
	 */
	public static Font boldFont(Font old)
		{
		if (old == null) return null;

		// The font's data is returned as null when SWT gives none.
		FontData[] fontDatas = old.getFontData();

		if (fontDatas == null) return null;

		for (int i = 0; i < fontDatas.length; i++)
			{
			FontData fontData = fontDatas[i];
			// SWT.BOLD replaces the whole style, so an italic flag is dropped.
			fontData.setStyle(SWT.BOLD);
			}

		// The new Font belongs to the caller, who must dispose it; the old font is left untouched
		// here.
		return new Font(Display.getDefault(), fontDatas);
		}

	/**
	 * Checar la version registrada en needscleanfile.lock; si no hay version
	 * o es anterior a la actual, se registra la version actual y se devuelve true.
	 * @return
	 */
	public static boolean checkVersionLock()
		{
		String verlock = "";

		try
			{
			// The lock file path is relative to the working directory; a missing file leaves
			// verlock as "", which counts as no version.
			FileInputStream fis = new FileInputStream("needscleanfile.lock");
			verlock = IOUtils.toString(fis, "UTF8");
			fis.close();
			}
		catch (FileNotFoundException e)
			{
			}
		catch (IOException e)
			{
			e.printStackTrace();
			}

		try
			{
			// For example, a stored 1.2 against a current 1.10 counts as older, so the file is
			// rewritten and true returned; a non-numeric component makes isVersionOlder throw
			// NumberFormatException out of this method.
			if (verlock == null || verlock.equals("") || isVersionOlder(verlock, Constants.VERSION))
				{
				// True is returned only after the rewrite succeeds; a write failure returns false.
				FileOutputStream fos = new FileOutputStream("needscleanfile.lock");
				IOUtils.write(Constants.VERSION, fos, "UTF8");
				fos.close();

				return true;
				}

			return false;
			}
		catch (FileNotFoundException e)
			{
			return false;
			}
		catch (IOException e)
			{
			return false;
			}
		}

	/**
	 * Determinar si una version es menor a la de otra
	 * @param older
	 * @param newer
	 * @return
	 */
	private static boolean isVersionOlder(String older, String newer)
		{
		String[] oldArr = older.split("\\.");
		String[] newArr = newer.split("\\.");

		// The shorter array is padded with "0", so "1.2" against "1.2.1" compares 1.2.0 with 1.2.1
		// and gives true; equal versions give false.
		int largest = Math.max(oldArr.length, newArr.length);

		if (largest > oldArr.length)
			{
			List<String> nl = new ArrayList<String>(Arrays.asList(oldArr));

			for (int k = 0; k < largest - oldArr.length; k++)
				nl.add("0");

			// toArray allocates a new, larger array because the passed one is too short.
			oldArr = nl.toArray(oldArr);
			}

		if (largest > newArr.length)
			{
			List<String> nl = new ArrayList<String>(Arrays.asList(newArr));

			for (int k = 0; k < largest - newArr.length; k++)
				nl.add("0");

			newArr = nl.toArray(newArr);
			}

		for (int k = 0; k < largest; k++)
			{
			// Components compare numerically, so 10 ranks above 9 even though "10" sorts before
			// "9" as text.
			int od = Integer.parseInt(oldArr[k]);
			int nd = Integer.parseInt(newArr[k]);

			if (od < nd) return true;
			if (od > nd) return false;
			}

		return false;
		}

	/**
	 * Enviar Correo Electronico
	 * @param flist
	 * @return
	 */
	public static servicios.MailStatus sendInvoiceEmail(List<Invoice> flist, String client, String emailto, String emailbody)
		{
		try
			{
			MailSender ms = new MailSender();
			MailConfig mc = new MailConfig();

			// Only authorized or cancelled invoices add attachments, all to one message; if none
			// qualify, the message is still sent with no attachments.
			for (Invoice invoice : flist)
				{
				if (!invoice.getState().equals(Constants.FACTURA_AUTORIZADA)
						&& !invoice.getState().equals(Constants.FACTURA_CANCELADA)) continue;

				// Archivo 1
				MailAttachment pdfAttachment = new MailAttachment();
				pdfAttachment.nombre = invoice.getFilenameBaseFormat() + ".pdf";
				pdfAttachment.contentType = "application/pdf";
				pdfAttachment.data = invoice.getPdf();

				mc.attachments.add(pdfAttachment);

				// Archivo 2
				MailAttachment xmlAttachment = new MailAttachment();
				xmlAttachment.nombre = invoice.getFilenameBaseFormat() + ".xml";
				xmlAttachment.contentType = "application/xml";
				// The XML text is sent as UTF-8 bytes; the encoding IOException is handled below.
				xmlAttachment.data = invoice.getXml().getBytes("UTF8");

				mc.attachments.add(xmlAttachment);

				// Archivo Extra Opcional (si se cancelo)
				if (invoice.getState().equals(Constants.FACTURA_CANCELADA))
					{
					MailAttachment acuseAttachment = new MailAttachment();
					acuseAttachment.nombre = invoice.getFilenameBaseFormat() + "-acuse.xml";
					acuseAttachment.contentType = "application/xml";
					acuseAttachment.data = invoice.getXmlCanceled().getBytes("UTF8");

					mc.attachments.add(acuseAttachment);
					}
				}

			// Obtener Configuracion de Servicios de Correo
			String host = LicenseStore.INSTANCE.getValue(LicenseStore.MAIL_HOST);
			String port = LicenseStore.INSTANCE.getValue(LicenseStore.MAIL_PORT);
			String username = LicenseStore.INSTANCE.getValue(LicenseStore.MAIL_USERNAME);
			String password = LicenseStore.INSTANCE.getValue(LicenseStore.MAIL_PASSWORD);
			String emailfrm = LicenseStore.INSTANCE.getValue(LicenseStore.MAIL_FROM);
			String type = LicenseStore.INSTANCE.getValue(LicenseStore.MAIL_TYPE);
			String auth = LicenseStore.INSTANCE.getValue(LicenseStore.MAIL_AUTH);
			String protocol = LicenseStore.INSTANCE.getValue(LicenseStore.MAIL_PROTOCOL);

			// Mail settings come from LicenseStore and are copied into the config unchanged.
			mc.server = host;
			mc.port = port;
			mc.user = username;
			mc.password = password;
			mc.from = emailfrm;
			mc.transportProtocol = type;
			// Only the exact string "true" enables authentication; any other value, null included,
			// gives "N".
			mc.useAuth = "true".equals(auth) ? "S" : "N";

			mc.to = emailto;

			mc.subject = "Esta usted recibiendo un CFDI (Factura) para " + client;

			// Every occurrence of "#NOMBRE" in the body is replaced by the client name.
			mc.body = emailbody.replace("#NOMBRE", client);

			// A value other than TLS or SSL sets neither flag; a null protocol throws here and
			// ends in the generic catch as ERROR.
			if (protocol.equals("TLS"))
				mc.useTls = "S";
			else if (protocol.equals("SSL"))
				mc.useSsl = "S";

			// A false result from send falls through to ERROR.
			if (ms.send(mc)) return servicios.MailStatus.SENT;
			}
		catch (IOException e)
			{
			e.printStackTrace();
			}
		catch (MessagingException e)
			{
			// Authentication failures are reported apart from other messaging errors, which print
			// and return ERROR.
			if (e instanceof AuthenticationFailedException)
				{
				return servicios.MailStatus.ERROR_AUTH;
				}

			e.printStackTrace();
			}
		catch (Exception e)
			{
			e.printStackTrace();
			}

		return servicios.MailStatus.ERROR;
		}
	}
