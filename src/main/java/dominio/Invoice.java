/*
 * Invoice rows come from one joined select that brings the category and only flags for whether
 * each document exists. read marks such objects as not loaded, and the first XML, cancel XML or
 * PDF getter fetches all three at once. query builds its condition from the filter, counts the
 * matches, then fetches one page by date. The client is kept as an id and looked up again on each
 * getClient, and only category and notes are written back to stored rows.
 */
package dominio;

import com.allerex.collection.InvoiceCollection;
import com.allerex.database.DatabaseConnector;
import com.allerex.errors.ClientLookupException;
import com.allerex.errors.DatabaseException;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * An invoice (factura) as the ERP left it: state (Constants.FACTURA_*), folios, client, amount, and its stored
 * documents (XML, cancel acknowledgement XML, PDF), read from the store when first asked for. Category and notes
 * are kept by the program (saveCategoryAndNotes). id is 0 until it is inserted.
 */
public class Invoice {
	/**
	 * read's indexes 1 to 17 follow this column order; the three "is not null" columns report
	 * whether each document exists without transferring it. The left join keeps invoices without a
	 * category, with nulls in columns 11 to 13.
	 */
	private static final String SELECT = "select f.id, f.folio_erp, f.serie, f.folio, f.uuid, f.estado, f.fecha, f.cliente_id, f.cliente_nombre,"
			+ " f.importe, f.categoria_id, c.nombre, c.color, f.notas, f.xml is not null, f.xml_cancelado is not null, f.pdf is not null"
			+ " from factura f left join categoria c on c.id = f.categoria_id";

	private int id;
	private String folioErp, serie, folio, uuid, state, clientName, notes;
	private Date date;
	private Integer clientId;
	private Client client;
	private BigDecimal importe = BigDecimal.ZERO;
	private Category category;
	private String xml, xmlCanceled;
	private byte[] pdf;
	/**
	 * documentsLoaded starts true, so an invoice built in code never queries for documents; only
	 * read sets it false.
	 */
	private boolean documentsLoaded = true, hasXml, hasXmlCanceled, hasPdf;

	public int getId() { return id; }
	public String getFolioErp() { return folioErp; }
	public void setFolioErp(String folioErp) { this.folioErp = folioErp; }
	public String getSerie() { return serie; }
	public void setSerie(String serie) { this.serie = serie; }
	public String getFolio() { return folio; }
	public void setFolio(String folio) { this.folio = folio; }
	public String getUuid() { return uuid; }
	public void setUuid(String uuid) { this.uuid = uuid; }
	public String getState() { return state; }
	public void setState(String state) { this.state = state; }
	public Date getDate() { return date; }
	public void setDate(Date date) { this.date = date; }
	public String getClientName() { return clientName; }
	public void setClientName(String clientName) { this.clientName = clientName; }
	public BigDecimal getImporte() { return importe; }
	public void setImporte(BigDecimal importe) { this.importe = importe; }
	public Category getCategory() { return category; }
	public void setCategory(Category category) { this.category = category; }
	public String getNotes() { return notes; }
	public void setNotes(String notes) { this.notes = notes; }

	public void setClient(Client client) {
		this.client = client;
		// An unsaved client (id 0) is stored as clientId 0, which getClient treats like no id, so
		// the object is returned as set.
		clientId = client == null ? null : client.getId();
	}

	/** The invoice's client as stored now (an unsaved one as set), or null when it has none. */
	public Client getClient() throws ClientLookupException {
		// The lookup runs on every call with a non-zero clientId and replaces the cached client; a
		// null or 0 id skips it and returns the field as it stands.
		if (clientId != null && clientId != 0) {
			try {
				// When no row matches, the null from find replaces the cached client; database
				// failures are rethrown as ClientLookupException.
				client = Client.find(clientId);
			} catch (DatabaseException e) {
				throw new ClientLookupException(e);
			}
		}
		return client;
	}

	public String getXml() { loadDocuments(); return xml; }
	public void setXml(String xml) { this.xml = xml; hasXml = xml != null; }
	public String getXmlCanceled() { loadDocuments(); return xmlCanceled; }
	public void setXmlCanceled(String xmlCanceled) { this.xmlCanceled = xmlCanceled; hasXmlCanceled = xmlCanceled != null; }
	public byte[] getPdf() { loadDocuments(); return pdf; }
	public void setPdf(byte[] pdf) { this.pdf = pdf; hasPdf = pdf != null; }

	/** Whether the XML, the cancel acknowledgement and the PDF are stored, without reading them. */
	public boolean hasXml() { return hasXml; }
	public boolean hasXmlCanceled() { return hasXmlCanceled; }
	public boolean hasPdf() { return hasPdf; }

	/** Base name of the invoice's files: "serie-folio", or the ERP folio when it has no folio. */
	public String getFilenameBaseFormat() {
		// For example serie "A" and folio "15" give "A-15"; no serie, an empty folio and ERP folio
		// "E9" give "E9".
		return (serie == null || serie.isEmpty() ? "" : serie + "-") + (folio == null || folio.isEmpty() ? folioErp : folio);
	}

	private void loadDocuments() {
		// Once the query has run, the flag stays true, so each invoice reads its documents from
		// the store at most once.
		if (documentsLoaded)
			return;
		// The row mapper fills the fields directly and returns null, so the list it builds is
		// ignored; when the row is gone the fields are left as they were, and the flag is still
		// set.
		DatabaseConnector.query("select xml, xml_cancelado, pdf from factura where id = ?", rs -> {
			xml = rs.getString(1);
			xmlCanceled = rs.getString(2);
			pdf = rs.getBytes(3);
			return null;
		}, id);
		documentsLoaded = true;
	}

	private static Invoice read(ResultSet rs) throws SQLException {
		Invoice i = new Invoice();
		i.id = rs.getInt(1); i.folioErp = rs.getString(2); i.serie = rs.getString(3); i.folio = rs.getString(4);
		// fecha must be non-null here; the timestamp's milliseconds are copied into a plain Date.
		i.uuid = rs.getString(5); i.state = rs.getString(6); i.date = new Date(rs.getTimestamp(7).getTime());
		// getObject keeps a NULL client id as null, where getInt would give 0.
		i.clientId = (Integer) rs.getObject(8); i.clientName = rs.getString(9); i.importe = rs.getBigDecimal(10);
		// A Category is built from the joined columns only when categoria_id is not NULL.
		i.category = rs.getObject(11) == null ? null : new Category(rs.getInt(11), rs.getString(12), rs.getInt(13));
		i.notes = rs.getString(14); i.hasXml = rs.getBoolean(15); i.hasXmlCanceled = rs.getBoolean(16); i.hasPdf = rs.getBoolean(17);
		// Set last, so the documents are fetched on first use rather than with the list query.
		i.documentsLoaded = false;
		return i;
	}

	/** The invoice with this id, or null when there is none. */
	public static Invoice find(int id) {
		List<Invoice> list = DatabaseConnector.query(SELECT + " where f.id = ?", Invoice::read, id);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Page page (from 1) of pageSize invoices that meet the filter, newest first; total holds how many meet it.
	 */
	public static InvoiceCollection<Invoice> query(InvoiceFilter filter, int page, int pageSize) {
		List<Object> params = new ArrayList<Object>();
		// where appends its values to params in the order of its placeholders.
		String where = filter.where(params);
		InvoiceCollection<Invoice> invoices = new InvoiceCollection<Invoice>(filter);
		// The count runs with only the filter's values; limit and offset are added after it, so
		// the page query's parameters stay in placeholder order.
		invoices.total = DatabaseConnector.query("select count(*) from factura f" + where, rs -> rs.getInt(1), params.toArray()).get(0);
		params.add(pageSize);
		params.add((page - 1) * pageSize);
		// Sorting by id after date keeps the page order fixed when invoices share a timestamp.
		invoices.addAll(DatabaseConnector.query(SELECT + where + " order by f.fecha desc, f.id desc limit ? offset ?", Invoice::read,
				params.toArray()));
		return invoices;
	}

	/** Stores the category (none when null) and the notes of this stored invoice. */
	public void saveCategoryAndNotes() {
		// Only these two columns are written, and a null category stores NULL; other fields
		// changed on the object are not saved here.
		DatabaseConnector.update("update factura set categoria_id = ?, notas = ? where id = ?", category == null ? null : category.getId(),
				notes, id);
	}

	/** Stores this invoice as a new row (the ERP's part, and tests). */
	public void insert() {
		// Every field goes into this one insert, documents included, and the value insert returns
		// becomes id.
		id = DatabaseConnector.insert("insert into factura (folio_erp, serie, folio, uuid, estado, fecha, cliente_id, cliente_nombre, importe,"
				+ " categoria_id, notas, xml, xml_cancelado, pdf) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", folioErp, serie, folio, uuid,
				state, date, clientId, clientName, importe, category == null ? null : category.getId(), notes, xml, xmlCanceled, pdf);
	}

	@Override
	public boolean equals(Object o) {
		// Same rule as Category: an unsaved invoice equals only itself.
		return o == this || (o instanceof Invoice && id != 0 && ((Invoice) o).id == id);
	}

	@Override
	public int hashCode() {
		return id != 0 ? id : System.identityHashCode(this);
	}
}
