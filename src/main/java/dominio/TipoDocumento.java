/*
 * An unchangeable pair of id and description for a document type; a Serie refers to one through
 * its tipoDocumento id.
 */
package dominio;

/** A document type (tipo_documento) that a series is for. */
public class TipoDocumento {
	private final int id;
	private final String descripcion;

	public TipoDocumento(int id, String descripcion) {
		this.id = id;
		this.descripcion = descripcion;
	}

	public int getId() { return id; }
	public String getDescripcion() { return descripcion; }
}
