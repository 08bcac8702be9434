/*
 * Maps table cliente: read builds a Client from a row whose first ten columns are the address,
 * then rfc, name, e-mail and id, and find and query fetch through it. query pages with limit and
 * offset, then runs a count with the same condition so the caller knows the total. save writes the
 * same column list back.
 */
package dominio;

import com.allerex.collection.InvoiceCollection;
import com.allerex.database.DatabaseConnector;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/** A client (cliente): RFC, name, address and contact e-mail. id is 0 until it is saved. */
public class Client extends Domicilio {
	/**
	 * Order here must match read's indexes 11 to 13 and the argument order save passes to
	 * withDomicilio; selects append id after these.
	 */
	private static final String COLS = COLUMNS + ", rfc, nombre, email";

	private int id;
	private String rfc, nombre, email;

	public int getId() { return id; }
	public String getRfc() { return rfc; }
	public void setRfc(String rfc) { this.rfc = rfc; }
	public String getNombre() { return nombre; }
	public void setNombre(String nombre) { this.nombre = nombre; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }

	private static Client read(ResultSet rs) throws SQLException {
		Client c = new Client();
		c.readDomicilio(rs, 1);
		// Index 14 is the id that find and query append after COLS.
		c.rfc = rs.getString(11); c.nombre = rs.getString(12); c.email = rs.getString(13); c.id = rs.getInt(14);
		return c;
	}

	/** The client with this id, or null when there is none. */
	public static Client find(int id) {
		List<Client> list = DatabaseConnector.query("select " + COLS + ", id from cliente where id = ?", Client::read, id);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Page page (from 1) of pageSize clients that meet the filter, by name; total holds how many meet it.
	 */
	public static InvoiceCollection<Client> query(ClientFilter filter, int page, int pageSize) {
		InvoiceCollection<Client> clients = new InvoiceCollection<Client>(filter);
		// The text is bound twice: an empty text makes the first test true and takes every row;
		// otherwise strpos looks for it, lower-cased, in "rfc nombre email" with nulls as empty.
		String where = " where ? = '' or strpos(lower(coalesce(rfc, '') || ' ' || coalesce(nombre, '') || ' ' || coalesce(email, '')), lower(?)) > 0";
		String text = filter.text == null ? "" : filter.text;
		clients.addAll(DatabaseConnector.query("select " + COLS + ", id from cliente" + where + " order by nombre, id limit ? offset ?",
				Client::read, text, text, pageSize, (page - 1) * pageSize));
		// The count reuses the condition and its two text values but not limit and offset, so
		// total counts every match, not just this page.
		clients.total = DatabaseConnector.query("select count(*) from cliente" + where, rs -> rs.getInt(1), text, text).get(0);
		return clients;
	}

	/** Inserts a new client or updates a stored one. */
	public void save() {
		// On insert the values are the address, then rfc, nombre and email, following COLS; on
		// update id is appended last for the where placeholder.
		if (id == 0)
			id = DatabaseConnector.insert("insert into cliente (" + COLS + ") values (" + marks(COLS) + ")", withDomicilio(rfc, nombre, email));
		else
			DatabaseConnector.update("update cliente set " + sets(COLS) + " where id = ?", withDomicilio(rfc, nombre, email, id));
	}

	@Override
	public boolean equals(Object o) {
		return o == this || (o instanceof Client && id != 0 && ((Client) o).id == id);
	}

	@Override
	public int hashCode() {
		return id != 0 ? id : System.identityHashCode(this);
	}
}
