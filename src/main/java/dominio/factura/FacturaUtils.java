/*
 * Stateless checks that decide which invoice actions apply, using only the state, the UUID and the
 * stored-document flags, so no document is read from the store.
 */
package dominio.factura;

import dominio.Constants;
import dominio.Invoice;

/** What can be done with an invoice, from its state and the documents stored with it. */
public enum FacturaUtils {
	INSTANCE;

	/** An authorized or cancelled invoice whose XML and PDF are stored: it can be viewed, sent and saved. */
	public boolean esMostrable(Invoice invoice) {
		return (Constants.FACTURA_AUTORIZADA.equals(invoice.getState()) || Constants.FACTURA_CANCELADA.equals(invoice.getState()))
				&& invoice.hasXml() && invoice.hasPdf();
	}

	/** An invoice whose XML is stored: its information can be shown. */
	public boolean tieneInformacion(Invoice invoice) {
		return invoice.hasXml();
	}

	/** An authorized invoice with its UUID. */
	public boolean esCancelable(Invoice invoice) {
		// A cancelled invoice, or one whose UUID is null or empty, is not cancellable.
		return Constants.FACTURA_AUTORIZADA.equals(invoice.getState()) && invoice.getUuid() != null && !invoice.getUuid().isEmpty();
	}
}
