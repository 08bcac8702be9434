/*
 * Base class for rows that carry an address: it holds the ten address fields and builds the
 * matching SQL. Subclasses put COLUMNS at the front of their own column lists, read the address
 * with readDomicilio from index 1, and pass their own values to withDomicilio, so parameters
 * follow COLUMNS order. sets and marks turn such a column list into update and insert placeholder
 * text.
 */
package dominio;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;

/** An address, as the issuer, clients and series store it (columns COLUMNS). */
public class Domicilio {
	/**
	 * This order fixes the indexes in readDomicilio and the order of withDomicilio's array; all
	 * three must change together.
	 */
	static final String COLUMNS = "calle, no_exterior, no_interior, colonia, localidad, referencia, municipio, estado, pais, codigo_postal";

	private String calle, noExterior, noInterior, colonia, localidad, referencia, municipio, estado, pais, codigoPostal;

	public String getCalle() { return calle; }
	public void setCalle(String calle) { this.calle = calle; }
	public String getNoExterior() { return noExterior; }
	public void setNoExterior(String noExterior) { this.noExterior = noExterior; }
	public String getNoInterior() { return noInterior; }
	public void setNoInterior(String noInterior) { this.noInterior = noInterior; }
	public String getColonia() { return colonia; }
	public void setColonia(String colonia) { this.colonia = colonia; }
	public String getLocalidad() { return localidad; }
	public void setLocalidad(String localidad) { this.localidad = localidad; }
	public String getReferencia() { return referencia; }
	public void setReferencia(String referencia) { this.referencia = referencia; }
	public String getMunicipio() { return municipio; }
	public void setMunicipio(String municipio) { this.municipio = municipio; }
	public String getEstado() { return estado; }
	public void setEstado(String estado) { this.estado = estado; }
	public String getPais() { return pais; }
	public void setPais(String pais) { this.pais = pais; }
	public String getCodigoPostal() { return codigoPostal; }
	public void setCodigoPostal(String codigoPostal) { this.codigoPostal = codigoPostal; }

	/** Reads the address from the columns of COLUMNS, the first at index first. */
	void readDomicilio(ResultSet rs, int first) throws SQLException {
		// Reads ten consecutive columns from first; with first 1 the address fills indexes 1 to
		// 10, which is why subclasses start their own columns at 11.
		String[] v = new String[10];
		for (int i = 0; i < v.length; i++)
			v[i] = rs.getString(first + i);
		calle = v[0]; noExterior = v[1]; noInterior = v[2]; colonia = v[3]; localidad = v[4];
		referencia = v[5]; municipio = v[6]; estado = v[7]; pais = v[8]; codigoPostal = v[9];
	}

	/** The address in the order of COLUMNS, followed by the given values. */
	Object[] withDomicilio(Object... rest) {
		// copyOf pads the ten address values with nulls up to the full length, and arraycopy then
		// fills that padding with rest; for example, three extra values give a 13-element array.
		Object[] all = Arrays.copyOf(new Object[] { calle, noExterior, noInterior, colonia, localidad, referencia, municipio, estado, pais, codigoPostal },
				10 + rest.length);
		System.arraycopy(rest, 0, all, 10, rest.length);
		return all;
	}

	/** "a = ?, b = ?" for a column list "a, b". */
	static String sets(String columns) {
		// For example "calle, pais" becomes "calle = ?, pais = ?": each comma gains " = ?" before
		// it, and the last column gets it appended.
		return columns.replace(",", " = ?,") + " = ?";
	}

	/** "?, ?" for a column list "a, b". */
	static String marks(String columns) {
		// Each run of non-comma characters, spaces included, becomes one "?", so "calle, pais"
		// gives "?,?".
		return columns.replaceAll("[^,]+", "?");
	}
}
