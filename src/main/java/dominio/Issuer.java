/*
 * Loads and saves the issuer row in table emisor; it extends Domicilio, so the address comes first
 * in every column list. load reads the lowest-id row, and save inserts once, updates after that,
 * and then has IssuerSingleton reload.
 */
package dominio;

import com.allerex.database.DatabaseConnector;

import java.util.List;

/** The issuer of the invoices (one row of emisor), with address, contact data, letter legend, logo and cedula. */
public class Issuer extends Domicilio {
	/**
	 * Index map for load: address 1 to 10, rfc 11 through cedula 18, and the appended id at 19;
	 * save passes its values in this same order.
	 */
	private static final String COLS = COLUMNS + ", rfc, nombre, contacto, telefono, fax, leyenda_carta, logo, cedula";

	private int id;
	private String rfc, nombre, contacto, telefono, fax, leyendaCarta;
	private byte[] logo, cedula;

	public String getRfc() { return rfc; }
	public void setRfc(String rfc) { this.rfc = rfc; }
	public String getNombre() { return nombre; }
	public void setNombre(String nombre) { this.nombre = nombre; }
	public String getContacto() { return contacto; }
	public void setContacto(String contacto) { this.contacto = contacto; }
	public String getTelefono() { return telefono; }
	public void setTelefono(String telefono) { this.telefono = telefono; }
	public String getFax() { return fax; }
	public void setFax(String fax) { this.fax = fax; }
	public String getLeyendaCarta() { return leyendaCarta; }
	public void setLeyendaCarta(String leyendaCarta) { this.leyendaCarta = leyendaCarta; }
	public byte[] getLogo() { return logo; }
	public void setLogo(byte[] logo) { this.logo = logo; }
	public byte[] getCedula() { return cedula; }
	public void setCedula(byte[] cedula) { this.cedula = cedula; }

	/** The stored issuer, or null while none is stored. */
	public static Issuer load() {
		// "order by id limit 1" picks the oldest row, so any extra rows are ignored.
		List<Issuer> list = DatabaseConnector.query("select " + COLS + ", id from emisor order by id limit 1", rs -> {
			Issuer i = new Issuer();
			i.readDomicilio(rs, 1);
			i.rfc = rs.getString(11); i.nombre = rs.getString(12); i.contacto = rs.getString(13); i.telefono = rs.getString(14);
			i.fax = rs.getString(15); i.leyendaCarta = rs.getString(16); i.logo = rs.getBytes(17); i.cedula = rs.getBytes(18);
			i.id = rs.getInt(19);
			return i;
		});
		return list.isEmpty() ? null : list.get(0);
	}

	/** Stores the issuer (the first time as a new row) and makes it the one IssuerSingleton hands out. */
	public void save() {
		// An issuer from load carries its id and is updated; only a newly constructed one is
		// inserted.
		if (id == 0)
			id = DatabaseConnector.insert("insert into emisor (" + COLS + ") values (" + marks(COLS) + ")",
					withDomicilio(rfc, nombre, contacto, telefono, fax, leyendaCarta, logo, cedula));
		else
			DatabaseConnector.update("update emisor set " + sets(COLS) + " where id = ?",
					withDomicilio(rfc, nombre, contacto, telefono, fax, leyendaCarta, logo, cedula, id));
		// Reloads from the store, so IssuerSingleton then hands out a new object rather than this
		// one.
		IssuerSingleton.INSTANCE.refreshIssuer();
	}
}
