/*
 * Persists a folio series in table serie, with the Domicilio address before its own columns; save
 * inserts while id is 0 and updates after that, like the other address types.
 */
package dominio;

import com.allerex.database.DatabaseConnector;

/**
 * A series of folios with its document type (TipoDocumento id); when usaDireccionEmision is set, the address is the
 * one the series' documents are issued from.
 */
public class Serie extends Domicilio {
	/**
	 * save must pass values in this order: address, serie, tipo_documento_id,
	 * usa_direccion_emision, then id for updates.
	 */
	private static final String COLS = COLUMNS + ", serie, tipo_documento_id, usa_direccion_emision";

	private int id;
	private String serie;
	private int tipoDocumento;
	private boolean usaDireccionEmision;

	public int getId() { return id; }
	public String getSerie() { return serie; }
	public void setSerie(String serie) { this.serie = serie; }
	public int getTipoDocumento() { return tipoDocumento; }
	public void setTipoDocumento(int tipoDocumento) { this.tipoDocumento = tipoDocumento; }
	public boolean isUsaDireccionEmision() { return usaDireccionEmision; }
	public void setUsaDireccionEmision(boolean usaDireccionEmision) { this.usaDireccionEmision = usaDireccionEmision; }

	/** Inserts a new series or updates a stored one. */
	public void save() {
		// The document type is stored as its plain int id, not as a TipoDocumento object.
		if (id == 0)
			id = DatabaseConnector.insert("insert into serie (" + COLS + ") values (" + marks(COLS) + ")",
					withDomicilio(serie, tipoDocumento, usaDireccionEmision));
		else
			DatabaseConnector.update("update serie set " + sets(COLS) + " where id = ?", withDomicilio(serie, tipoDocumento, usaDireccionEmision, id));
	}
}
