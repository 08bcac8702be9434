/*
 * Holds the program's current user; setUsuario replaces it, and access is not synchronized.
 */
package dominio;

/** The logged-in user: null until a login succeeds. */
public enum UsuarioSingleton {
	INSTANCE;

	private Usuario usuario;

	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
}
