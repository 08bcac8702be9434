/*
 * Builds a two-page PDF by hand, loads it into a PdfController whose canvas sits in an open shell,
 * and checks page numbering and key navigation. Pages are numbered from 1. PAGE_DOWN, HOME and END
 * are sent straight to the canvas's KeyDown listeners. The canvas is disposed before the last
 * goToFirstPage, so the controller must still track the page without its control.
 */
package com.allerex.pdfview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.pdfview.PDFFile;

import java.nio.ByteBuffer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class PdfCanvasTest {

	/** Two 200 x 100 pt pages, each with a filled square. */
	static byte[] twoPagePdf() {
		String content = "0 0 1 rg 10 10 50 50 re f";
		String[] objects = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 100] /Contents 5 0 R >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 100] /Contents 5 0 R >>",
				"<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream" };
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		// Each object's byte offset is recorded before it is appended, because the xref table must
		// list where every object starts.
		int[] offsets = new int[objects.length];
		for (int i = 0; i < objects.length; i++) {
			offsets[i] = pdf.length();
			pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		// startxref at the end points at this offset, the start of the xref keyword.
		int xref = pdf.length();
		// The table has objects.length + 1 entries because entry 0 is the free entry. Every entry
		// is exactly 20 bytes, as the %010d format with its trailing space and newline keeps it.
		pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
		for (int offset : offsets) {
			pdf.append(String.format("%010d 00000 n \n", offset));
		}
		pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
				.append(xref).append("\n%%EOF\n");
		// All characters are ASCII, so string lengths equal byte counts and the recorded offsets
		// stay right after getBytes.
		return pdf.toString().getBytes();
	}

	private static void key(Control c, int keyCode) {
		Event e = new Event();
		e.keyCode = keyCode;
		c.notifyListeners(SWT.KeyDown, e);
	}

	@Test
	public void showsPageAndMovesPagesByKeys() throws Exception {
		Shell shell = new Shell(com.allerex.dialog.StartUi.display());
		try {
			PdfController controller = new PdfController();
			Control canvas = controller.createControl(shell);
			canvas.setBounds(0, 0, 400, 300);
			shell.open();
			controller.setPdfFile(new PDFFile(ByteBuffer.wrap(twoPagePdf())));
			assertEquals(1, controller.getPageIndex());
			// The rendered page, 200 pt wide at zoom 1, plus 10 px padding.
			assertTrue(canvas.computeSize(SWT.DEFAULT, SWT.DEFAULT).x >= 210);

			// Each key is sent as a bare KeyDown event with only keyCode set, as the key helper
			// builds it.
			key(canvas, SWT.PAGE_DOWN);
			assertEquals(2, controller.getPageIndex());
			key(canvas, SWT.HOME);
			assertEquals(1, controller.getPageIndex());
			key(canvas, SWT.END);
			assertEquals(2, controller.getPageIndex());

			canvas.dispose();
			controller.goToFirstPage();
			assertEquals(1, controller.getPageIndex());
		} finally {
			shell.dispose();
		}
	}
}
