/*
 * Applies one invoice filter in two ways: where builds an SQL condition with positional parameters
 * for Invoice.query, and test checks an Invoice in memory by the same rules. Each set field adds
 * one condition, and null fields add none.
 */
package dominio;

import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The invoice list's filter; a null field (or empty text) takes all. text is found (any case) in "serie - folio",
 * the ERP folio, the UUID or the client's name; state is one of Constants.FACTURA_*; from is inclusive and to
 * exclusive; categories holds category ids, 0 for invoices without one.
 */
public class InvoiceFilter implements Predicate<Invoice> {
	/**
	 * Joins serie, " - ", folio, ERP folio, UUID and client name with nulls as empty, e.g. "A - 15
	 * E9 uuid name"; test builds the same string in memory.
	 */
	private static final String TEXT = "lower(coalesce(f.serie, '') || ' - ' || coalesce(f.folio, '') || ' ' || f.folio_erp || ' '"
			+ " || coalesce(f.uuid, '') || ' ' || coalesce(f.cliente_nombre, ''))";

	public String text;
	public String state;
	public Date from, to;
	public Set<Integer> categories;

	/** The SQL where clause of this filter (or ""), adding its values to params. */
	String where(List<Object> params) {
		// Starting from "where true" lets every condition begin with " and", so an empty filter
		// gives " where true".
		StringBuilder sql = new StringBuilder(" where true");
		if (text != null && !text.isEmpty()) {
			sql.append(" and strpos(" + TEXT + ", ?) > 0");
			// Lower-cased here because TEXT lower-cases the column side.
			params.add(text.toLowerCase());
		}
		if (state != null) {
			sql.append(" and f.estado = ?");
			params.add(state);
		}
		if (from != null) {
			sql.append(" and f.fecha >= ?");
			params.add(from);
		}
		if (to != null) {
			sql.append(" and f.fecha < ?");
			params.add(to);
		}
		if (categories != null) {
			// coalesce maps a NULL category to 0, so id 0 in categories selects invoices without
			// one; an empty set matches no invoice.
			sql.append(" and coalesce(f.categoria_id, 0) = any(?)");
			// Bound as an Integer array for the "= any(?)" test.
			params.add(categories.toArray(new Integer[0]));
		}
		return sql.toString();
	}

	@Override
	public boolean test(Invoice i) {
		String all = (i.getSerie() == null ? "" : i.getSerie()) + " - " + (i.getFolio() == null ? "" : i.getFolio()) + " " + i.getFolioErp()
				+ " " + (i.getUuid() == null ? "" : i.getUuid()) + " " + (i.getClientName() == null ? "" : i.getClientName());
		// The same rules in memory: from is inclusive (not before it) and to is exclusive (before
		// it).
		return (text == null || text.isEmpty() || all.toLowerCase().contains(text.toLowerCase()))
				&& (state == null || state.equals(i.getState()))
				&& (from == null || !i.getDate().before(from))
				&& (to == null || i.getDate().before(to))
				&& (categories == null || categories.contains(i.getCategory() == null ? 0 : i.getCategory().getId()));
	}
}
