/*
 * Single-instance access to the tipo_documento table. Each call runs a fresh query and maps every
 * row's id and description to a TipoDocumento, returned as an array ordered by id.
 */
package com.allerex.repository;

import com.allerex.database.DatabaseConnector;

import dominio.TipoDocumento;

/** The document types of the data store, in id order. */
public enum DocumentTypeRepository {
	INSTANCE;

	public TipoDocumento[] getDocumentTypes() {
		return DatabaseConnector.query("select id, descripcion from tipo_documento order by id",
				rs -> new TipoDocumento(rs.getInt(1), rs.getString(2))).toArray(new TipoDocumento[0]);
	}
}
