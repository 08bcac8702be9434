/*
 * Checks that InvoiceListController exports only the titled table columns, with their headers, to
 * an Excel sheet and to a PDF, using a throwaway shell and temporary directory.
 */
package com.allerex.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.io.FileInputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.junit.Test;

public class InvoiceListControllerTest {

	@Test
	public void exportsTheTitledColumnsToExcelAndPdf() throws Exception {
		Shell shell = new Shell(Display.getDefault());
		File dir = File.createTempFile("export", "");
		dir.delete();
		dir.mkdirs();
		try {
			Table table = new Table(shell, SWT.NONE);
			// The first column has an empty title, so both exports should leave it out.
			for (String title : new String[] { "", "Serie - Folio", "Cliente" })
				new TableColumn(table, SWT.NONE).setText(title);
			new TableItem(table, SWT.NONE).setText(new String[] { "x", "A - 1", "Cliente Uno" });
			new TableItem(table, SWT.NONE).setText(new String[] { "x", "A - 2", "Cliente Dos" });
			InvoiceListController controller = new InvoiceListController(table);

			File xls = new File(dir, "lista.xls");
			controller.writeExcel(xls.getPath());
			try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(xls))) {
				Sheet sheet = book.getSheetAt(0);
				// getLastRowNum is zero-based: 2 means a header row plus the two items.
				assertEquals(2, sheet.getLastRowNum());
				assertEquals("Serie - Folio", sheet.getRow(0).getCell(0).getStringCellValue());
				assertEquals("Cliente Dos", sheet.getRow(2).getCell(1).getStringCellValue());
				// Two cells per row means the untitled column was dropped.
				assertEquals(2, sheet.getRow(1).getLastCellNum());
			}

			File pdf = new File(dir, "lista.pdf");
			controller.writePdf(pdf.getPath());
			String text = new PdfTextExtractor(new PdfReader(pdf.getPath())).getTextFromPage(1);
			// The untitled column held "x" in every row, so its absence from the PDF text shows it
			// was left out.
			assertTrue(text, text.contains("Cliente Uno") && text.contains("A - 2") && !text.contains("x"));
		} finally {
			shell.dispose();
			org.apache.commons.io.FileUtils.deleteDirectory(dir);
		}
	}
}
