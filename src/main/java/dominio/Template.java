/*
 * Stores print templates in table plantilla: findAll reads them all with their PDF bytes, ordered
 * by name and then id; save inserts or updates by id, and delete removes the row.
 */
package dominio;

import com.allerex.database.DatabaseConnector;

import java.util.List;

/** A print template: its name (Formato) and its PDF. id is 0 until it is saved. */
public class Template {
	private int id;
	private String name;
	private byte[] pdf;

	public Template() {
	}

	public Template(int id, String name, byte[] pdf) {
		this.id = id;
		this.name = name;
		this.pdf = pdf;
	}

	public int getId() { return id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public byte[] getPdf() { return pdf; }
	public void setPdf(byte[] pdf) { this.pdf = pdf; }

	public static List<Template> findAll() {
		// Every template's PDF bytes are read here, in the same query as the names.
		return DatabaseConnector.query("select id, nombre, pdf from plantilla order by nombre, id",
				rs -> new Template(rs.getInt(1), rs.getString(2), rs.getBytes(3)));
	}

	/** Inserts a new template or updates a stored one. */
	public void save() {
		if (id == 0)
			id = DatabaseConnector.insert("insert into plantilla (nombre, pdf) values (?, ?)", name, pdf);
		else
			DatabaseConnector.update("update plantilla set nombre = ?, pdf = ? where id = ?", name, pdf, id);
	}

	public void delete() {
		// On an unsaved template (id 0) this matches no row.
		DatabaseConnector.update("delete from plantilla where id = ?", id);
	}
}
