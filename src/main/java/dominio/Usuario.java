/*
 * Logs a user in by matching name and password in table usuario; the returned object carries only
 * id, name and profile.
 */
package dominio;

import com.allerex.database.DatabaseConnector;

import java.util.List;

/** A user of the program; perfil is e.g. "Administrador" or "Consulta". */
public class Usuario {
	private int id;
	private String nombre;
	private String perfil;

	public int getId() { return id; }
	public String getNombre() { return nombre; }
	public String getPerfil() { return perfil; }

	/** The user with this name and password (stored plain), or null when there is none. */
	public static Usuario login(String nombre, String password) {
		// The password is compared as given, inside the query; when several rows match the first
		// one returned is used, and when none match the result is null.
		List<Usuario> list = DatabaseConnector.query("select id, nombre, perfil from usuario where nombre = ? and password = ?", rs -> {
			Usuario u = new Usuario();
			u.id = rs.getInt(1);
			u.nombre = rs.getString(2);
			u.perfil = rs.getString(3);
			return u;
		}, nombre, password);
		return list.isEmpty() ? null : list.get(0);
	}
}
