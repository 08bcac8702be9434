/*
 * Holds the seal certificate's bytes, key bytes and password, and persists them in table
 * certificado, where save keeps only one stored certificate.
 */
package dominio;

import com.allerex.database.DatabaseConnector;

import java.util.List;

/** The seal certificate: the .cer bytes, the .key bytes and the key's password. */
public class Certificado {
	private byte[] certificado;
	private byte[] llave;
	private String password;

	public Certificado(byte[] certificado, byte[] llave, String password) {
		this.certificado = certificado;
		this.llave = llave;
		this.password = password;
	}

	public byte[] getCertificado() { return certificado; }
	public byte[] getLlave() { return llave; }
	public String getPassword() { return password; }

	/** The stored certificate, or null while none is stored. */
	public static Certificado load() {
		List<Certificado> list = DatabaseConnector.query("select certificado, llave, password from certificado order by id desc limit 1",
				rs -> new Certificado(rs.getBytes(1), rs.getBytes(2), rs.getString(3)));
		// The query takes the row with the highest id, so one certificate comes back even if
		// several rows exist; an empty table gives null.
		return list.isEmpty() ? null : list.get(0);
	}

	/** Stores this certificate in place of the one stored before. */
	public void save() {
		// Every row is deleted first, so after the insert this is the only certificate stored.
		DatabaseConnector.update("delete from certificado");
		DatabaseConnector.update("insert into certificado (certificado, llave, password) values (?, ?, ?)", certificado, llave, password);
	}
}
