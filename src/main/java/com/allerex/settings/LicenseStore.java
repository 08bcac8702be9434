/*
 * Single-instance access to the configuracion table. getValue runs one query per key read, and
 * storeLicense upserts a key with its value and description. getLicense is the same read under
 * another name, and the constants below are the clave values the dialogs use.
 */
package com.allerex.settings;

import com.allerex.database.DatabaseConnector;

import java.util.List;

/**
 * The key/value settings of the data store (table configuracion): the licence, the mail server and the other
 * settings the dialogs keep. A key that is not stored reads as "".
 */
public enum LicenseStore {
	INSTANCE;

	public static final String LICENSE_KEY = "LICENCIA";
	public static final String MAIL_HOST = "MAIL_HOST";
	public static final String MAIL_PORT = "MAIL_PORT";
	public static final String MAIL_USERNAME = "MAIL_USERNAME";
	public static final String MAIL_PASSWORD = "MAIL_PASSWORD";
	public static final String MAIL_FROM = "MAIL_FROM";
	/** Transport protocol (e.g. "smtp"). */
	public static final String MAIL_TYPE = "MAIL_TYPE";
	/** "true" when the server requires authentication (CfdiHelper hands MailSender "S"). */
	public static final String MAIL_AUTH = "MAIL_AUTH";
	/** "TLS", "SSL" or anything else for none. */
	public static final String MAIL_PROTOCOL = "MAIL_PROTOCOL";
	/** HTML body of the invoice e-mails (#NOMBRE stands for the client's name). */
	public static final String MAIL_BODY = "MAIL_BODY";

	public String getLicense(String key) {
		return getValue(key);
	}

	public String getValue(String key) {
		List<String> list = DatabaseConnector.query("select valor from configuracion where clave = ?", rs -> rs.getString(1), key);
		// A missing row and a stored NULL valor both come back as the empty string, so callers
		// cannot tell them apart.
		return list.isEmpty() || list.get(0) == null ? "" : list.get(0);
	}

	public void storeLicense(String key, String value, String description) {
		// Upserts on clave: a new key is inserted, while an existing one has its valor and
		// descripcion replaced. The call can therefore be repeated, and it relies on a unique
		// constraint on clave.
		DatabaseConnector.update("insert into configuracion (clave, valor, descripcion) values (?, ?, ?)"
				+ " on conflict (clave) do update set valor = excluded.valor, descripcion = excluded.descripcion", key, value, description);
	}
}
