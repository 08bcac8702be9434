/*
 * Integration tests that run against the database and check how Invoice.query pages and filters
 * invoices and how FacturaUtils judges them. setUp saves one category and three invoices, all
 * under one client name unique to this test instance; tearDown deletes those invoices by that name
 * and then the category. Each test therefore starts from the same three rows and sees no others.
 */
package dominio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.allerex.collection.InvoiceCollection;
import com.allerex.database.DatabaseConnector;

import dominio.factura.FacturaUtils;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class InvoiceTest {
	/**
	 * Unique per instance through nanoTime. It is used as the client name, the filter text and the
	 * category name, so queries and the cleanup delete only reach rows made here.
	 */
	private final String token = "Cliente" + System.nanoTime();
	private Category category;

	/**
	 * Inserts at once. Series, amount and client name are fixed, and folio repeats folioErp. xml
	 * and pdf may be null, which the display checks rely on.
	 */
	private Invoice insert(String folioErp, String state, long time, String xml, byte[] pdf) {
		Invoice invoice = new Invoice();
		invoice.setFolioErp(folioErp);
		invoice.setSerie("A");
		invoice.setFolio(folioErp);
		invoice.setState(state);
		invoice.setDate(new Date(time));
		invoice.setClientName(token);
		invoice.setImporte(new BigDecimal("10.50"));
		invoice.setXml(xml);
		invoice.setPdf(pdf);
		invoice.insert();
		return invoice;
	}

	@Before
	public void setUp() {
		category = new Category(0, token, 0xFF0000);
		category.save();
		// Row 1 is authorised with both documents; row 2 (next line) is authorised with neither;
		// row 3 is cancelled with XML only. Rising times put them newest first in results: 3, 2,
		// 1.
		insert("1", Constants.FACTURA_AUTORIZADA, 1000000L, "<x/>", new byte[] { 1 });
		insert("2", Constants.FACTURA_AUTORIZADA, 2000000L, null, null);
		insert("3", Constants.FACTURA_CANCELADA, 3000000L, "<x/>", null);
	}

	@After
	public void tearDown() {
		DatabaseConnector.update("delete from factura where cliente_nombre = ?", token);
		category.delete();
	}

	@Test
	public void filteredPageWithCountAndMatchesAfterEdit() {
		InvoiceFilter filter = new InvoiceFilter();
		// Upper-casing expects the text filter to ignore case.
		filter.text = token.toUpperCase();
		filter.state = Constants.FACTURA_AUTORIZADA;
		// Page 2 of size 1: the two authorised rows come as 2, 1, so this page holds folio 1,
		// while total still counts both.
		InvoiceCollection<Invoice> page = Invoice.query(filter, 2, 1);
		assertEquals(2, page.total);
		assertEquals(1, page.size());
		Invoice invoice = page.get(0);
		assertEquals("1", invoice.getFolioErp());
		assertEquals("<x/>", invoice.getXml());
		assertTrue(page.matches(invoice));
		// Changed in memory only; matches re-tests it against the page's filter, and the state no
		// longer fits.
		invoice.setState(Constants.FACTURA_CANCELADA);
		assertFalse(page.matches(invoice));
	}

	@Test
	public void categoryAndNotesAreStoredAndFiltered() {
		InvoiceFilter filter = new InvoiceFilter();
		filter.text = token;
		// The newest row, folio 3.
		Invoice invoice = Invoice.query(filter, 1, 10).get(0);
		invoice.setCategory(category);
		invoice.setNotes("nota");
		invoice.saveCategoryAndNotes();
		filter.categories = Collections.singleton(category.getId());
		InvoiceCollection<Invoice> page = Invoice.query(filter, 1, 10);
		assertEquals(1, page.total);
		assertEquals("nota", page.get(0).getNotes());
		assertEquals(token, page.get(0).getCategory().getName());
		// Id 0 is expected to select invoices without a category: rows 1 and 2, not the edited
		// one.
		filter.categories = Collections.singleton(0);
		page = Invoice.query(filter, 1, 10);
		assertEquals(2, page.total);
		assertFalse(page.matches(invoice));
	}

	@Test
	public void displayableOnlyWithBothDocuments() {
		InvoiceFilter filter = new InvoiceFilter();
		filter.text = token;
		InvoiceCollection<Invoice> page = Invoice.query(filter, 1, 10);
		assertEquals("3", page.get(0).getFolioErp());
		// Folio 3 has XML but no PDF: not displayable, yet it has information. Folio 2 has
		// neither, and folio 1 has both.
		assertFalse(FacturaUtils.INSTANCE.esMostrable(page.get(0)));
		assertTrue(FacturaUtils.INSTANCE.tieneInformacion(page.get(0)));
		assertFalse(FacturaUtils.INSTANCE.esMostrable(page.get(1)));
		assertFalse(FacturaUtils.INSTANCE.tieneInformacion(page.get(1)));
		assertTrue(FacturaUtils.INSTANCE.esMostrable(page.get(2)));
	}
}
