/*
 * Reads and writes invoice categories in table categoria: findAll lists them by name and then id,
 * save inserts or updates depending on whether id is still 0, and delete removes the row. A new
 * category's colour starts as 0xFFFFFF.
 */
package dominio;

import com.allerex.database.DatabaseConnector;

import java.util.List;

/** An invoice category with its colour (0xRRGGBB). id is 0 until it is saved. */
public class Category {
	private int id;
	private String name;
	private int color = 0xFFFFFF;

	public Category() {
	}

	public Category(int id, String name, int color) {
		this.id = id;
		this.name = name;
		this.color = color;
	}

	public int getId() { return id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public int getColor() { return color; }
	public void setColor(int color) { this.color = color; }

	public static List<Category> findAll() {
		return DatabaseConnector.query("select id, nombre, color from categoria order by nombre, id",
				rs -> new Category(rs.getInt(1), rs.getString(2), rs.getInt(3)));
	}

	/** Inserts a new category or updates a stored one. */
	public void save() {
		// id 0 marks an unsaved category; the value insert returns becomes id, so a second save
		// updates the row instead of inserting again.
		if (id == 0)
			id = DatabaseConnector.insert("insert into categoria (nombre, color) values (?, ?)", name, color);
		else
			DatabaseConnector.update("update categoria set nombre = ?, color = ? where id = ?", name, color, id);
	}

	/** Deletes the category; its invoices are left without one. */
	public void delete() {
		DatabaseConnector.update("delete from categoria where id = ?", id);
	}

	@Override
	public boolean equals(Object o) {
		// Two unsaved categories (id 0) are equal only when they are the same object, so new
		// categories never merge in sets.
		return o == this || (o instanceof Category && id != 0 && ((Category) o).id == id);
	}

	@Override
	public int hashCode() {
		// Matches equals: saved categories hash by id and unsaved ones by identity, so the hash
		// changes once save assigns an id.
		return id != 0 ? id : System.identityHashCode(this);
	}

	@Override
	public String toString() {
		return name;
	}
}
