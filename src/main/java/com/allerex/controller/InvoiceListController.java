/*
 * exportToExcel and exportToPdf both go through export, which asks for a file, adds the extension
 * when missing, writes it and reports the outcome in a MessageDialog. Both writers get their data
 * from rows, which reads the live SWT table on each call, so the file matches what the table shows
 * at that moment.
 */
package com.allerex.controller;

import com.allerex.dialog.MessageDialog;
import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Controller of ExportInvoicesDialog: writes the invoice list as shown on screen (the columns with a
 * title, the rows in their order) to an Excel or PDF file that the user picks.
 */
public final class InvoiceListController
{
	private final Table table;

	public InvoiceListController(Table table)
	{
		this.table=table;
	}

	public final void exportToExcel()
	{
		export("*.xls",true);
	}

	public final void exportToPdf()
	{
		export("*.pdf",false);
	}

	private void export(String extension,boolean excel)
	{
		FileDialog dialog=new FileDialog(Display.getCurrent().getActiveShell(),SWT.SAVE);
		dialog.setFilterExtensions(new String[]{extension});
		// The dialog asks before replacing an existing file.
		dialog.setOverwrite(true);
		String file=dialog.open();
		if(file==null)
			return;
		// substring(1) drops the '*' from the filter. Example: "lista" becomes "lista.xls", while
		// "LISTA.XLS" is kept because the check ignores case.
		if(!file.toLowerCase().endsWith(extension.substring(1)))
			file+=extension.substring(1);
		MessageDialog message=new MessageDialog(Display.getCurrent().getActiveShell());
		message.setTitle("Exportar Lista de Facturas");
		try
		{
			if(excel)
				writeExcel(file);
			else
				writePdf(file);
			message.setMessage("La lista se export\363 a "+file);
		}
		catch(Exception e)
		{
			message.setMessage("No se pudo exportar la lista: "+e.getMessage());
		}
		message.open();
	}

	/** The titled columns of the table: the first row holds the titles, then one row per item. */
	final List<String[]> rows()
	{
		List<Integer> columns=new ArrayList<Integer>();
		// Columns with blank titles are skipped, and the kept indexes align each cell with its
		// title.
		for(int i=0;i<table.getColumnCount();i++)
			if(table.getColumn(i).getText().trim().length()>0)
				columns.add(i);
		List<String[]> rows=new ArrayList<String[]>();
		String[] titles=new String[columns.size()];
		for(int i=0;i<titles.length;i++)
			titles[i]=table.getColumn(columns.get(i)).getText();
		rows.add(titles);
		for(TableItem item:table.getItems())
		{
			String[] row=new String[columns.size()];
			for(int i=0;i<row.length;i++)
				row[i]=item.getText(columns.get(i));
			rows.add(row);
		}
		return rows;
	}

	public final void writeExcel(String file) throws Exception
	{
		// Both the workbook and the stream close even when writing fails.
		try(HSSFWorkbook book=new HSSFWorkbook();OutputStream out=new FileOutputStream(file))
		{
			Sheet sheet=book.createSheet("Facturas");
			List<String[]> rows=rows();
			for(int r=0;r<rows.size();r++)
			{
				Row row=sheet.createRow(r);
				for(int c=0;c<rows.get(r).length;c++)
					row.createCell(c).setCellValue(rows.get(r)[c]);
			}
			book.write(out);
		}
	}

	public final void writePdf(String file) throws Exception
	{
		List<String[]> rows=rows();
		Document document=new Document(PageSize.LETTER.rotate());
		try(OutputStream out=new FileOutputStream(file))
		{
			PdfWriter.getInstance(document,out);
			document.open();
			document.add(new Paragraph("Lista de Facturas"));
			PdfPTable pdfTable=new PdfPTable(rows.get(0).length);
			pdfTable.setWidthPercentage(100);
			// The title row is marked as header, so it repeats at the top of every page.
			pdfTable.setHeaderRows(1);
			for(String[] row:rows)
				for(String cell:row)
					pdfTable.addCell(cell);
			document.add(pdfTable);
			// Closing the document finishes the PDF and must happen before the stream closes at
			// the end of the try.
			document.close();
		}
	}
}
