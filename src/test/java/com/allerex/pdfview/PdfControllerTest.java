/*
 * Generates PDFs of a given number of A6 pages with the com.lowagie library and drives
 * PdfController through page navigation and zoom. The checks cover page indexes running from 1 to
 * the page count, clamping at both ends, zoom modes computed from the canvas's viewport, a zoom
 * capped at 2.0, and a zoom that survives clearing the file.
 */
package com.allerex.pdfview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;
import com.sun.pdfview.PDFFile;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class PdfControllerTest {

	private static PDFFile pdf(int pages) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Document document = new Document(PageSize.A6);
		PdfWriter.getInstance(document, out);
		document.open();
		for (int i = 1; i <= pages; i++) {
			// A new page before each paragraph gives exactly pages pages, since a new page on an
			// empty document adds none.
			document.newPage();
			document.add(new Paragraph("Pagina " + i));
		}
		document.close();
		return new PDFFile(ByteBuffer.wrap(out.toByteArray()));
	}

	@Test
	public void pagesRunFromOneToTheCountAndZoomModesFitTheView() throws Exception {
		Shell shell = new Shell(com.allerex.dialog.StartUi.display());
		try {
			PdfController controller = new PdfController();
			PdfCanvas canvas = (PdfCanvas) controller.createControl(shell);
			canvas.setBounds(0, 0, 400, 300);
			shell.open();
			controller.setPdfFile(pdf(1));
			assertEquals(1, controller.getPageIndex());

			controller.setPdfFile(pdf(2));
			controller.goToLastPage();
			assertEquals(2, controller.getPageIndex());
			// Index 0 lies below the first page, and the controller is expected to hold it at page
			// 1.
			controller.setPageIndex(0);
			assertEquals(1, controller.getPageIndex());
			assertFalse(controller.canGoPrevious());
			controller.goToNextPage();
			// The second goToNextPage starts from the last page and leaves it on page 2.
			controller.goToNextPage();
			assertEquals(2, controller.getPageIndex());

			// A6 is 297 x 420 pt.
			Point view = canvas.getViewportSize();
			controller.setZoomMode(4);
			// The expected zoom for mode 4 is the smaller of viewport width over 297 and height
			// over 420, each truncated to hundredths. For a 390 x 290 viewport that is min(131,
			// 69) / 100 = 0.69.
			assertEquals(Math.min(view.x * 100 / 297, view.y * 100 / 420) / 100.0, controller.getZoom(), 0.0001);
			controller.setZoomMode(1);
			assertEquals(1.0, controller.getZoom(), 0.0001);
			// Asking for 5 is expected to give back 2.0, the highest zoom the controller keeps.
			controller.setZoom(5);
			assertEquals(2.0, controller.getZoom(), 0.0001);

			controller.setZoomMode(2);
			double fitWidth = controller.getZoom();
			// Clearing the file is expected to leave the fit-width zoom computed for the last page
			// in place.
			controller.setPdfFile(null);
			assertEquals(fitWidth, controller.getZoom(), 0.0001);
		} finally {
			shell.dispose();
		}
	}
}
