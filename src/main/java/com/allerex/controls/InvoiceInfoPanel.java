/*
 * The constructor builds label and value pairs for FIELDS, then the category combo and the notes
 * text. setInvoice fills the values in FIELDS order, reading the stamp through CfdiHelper, and
 * loads every category after a first no-category entry. The getters don't read the widgets: the
 * dispose listener copies the choices into fields as the panel is destroyed, so both give null
 * until then.
 */
package com.allerex.controls;

import com.allerex.cfdi.CfdiHelper;
import com.allerex.cfdi.CfdiSource;
import com.allerex.cfdi.Timbre;

import dominio.Category;
import dominio.Constants;
import dominio.Invoice;

import java.text.SimpleDateFormat;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Datos del CFDI de una factura (con los de su timbre), la categoria asignada y las observaciones.
 * La categoria y las observaciones elegidas se leen al cerrarse el dialogo (getCategory, getNotes).
 */
public final class InvoiceInfoPanel extends Composite
{
	private static final String[] FIELDS={"Serie - Folio:","Folio ERP:","Fecha:","Estado:","Cliente:","Importe:","UUID:",
			"Fecha de timbrado:","No. certificado SAT:"};
	private final Label[] values=new Label[FIELDS.length];
	private final Combo categoryCombo;
	private final Text notesText;
	private List<Category> categories;
	private Category category;
	private String notes;

	public InvoiceInfoPanel(Composite parent)
	{
		super(parent,SWT.NONE);
		setLayout(new GridLayout(2,false));
		for(int i=0;i<FIELDS.length;i++)
		{
			new Label(this,SWT.NONE).setText(FIELDS[i]);
			values[i]=new Label(this,SWT.NONE);
			values[i].setLayoutData(new GridData(SWT.FILL,SWT.CENTER,true,false));
		}
		new Label(this,SWT.NONE).setText("Categor\355a:");
		categoryCombo=new Combo(this,SWT.READ_ONLY);
		new Label(this,SWT.NONE).setText("Observaciones:");
		notesText=new Text(this,SWT.BORDER|SWT.MULTI|SWT.WRAP|SWT.V_SCROLL);
		notesText.setLayoutData(new GridData(GridData.FILL_BOTH));
		// Los valores se toman antes de que se destruyan los controles hijos.
		addListener(SWT.Dispose,e->{
			int index=categoryCombo.getSelectionIndex();
			// Combo index 0 is the no-category entry, so index 2 maps to categories.get(1); -1, as
			// when setInvoice never ran, also gives null without touching categories.
			category=index<=0?null:categories.get(index-1);
			notes=notesText.getText();
		});
	}

	/** Muestra la factura, su timbre y las categorias con la suya elegida. */
	public final void setInvoice(Invoice invoice)
	{
		Timbre timbre=null;
		try
		{
			timbre=new CfdiHelper(new CfdiSource(invoice.getXml())).getTimbre();
		}
		catch(Exception e)
		{
		}
		// Order must match FIELDS, since texts[i] goes to values[i].
		String[] texts={invoice.getFilenameBaseFormat(),invoice.getFolioErp(),
				invoice.getDate()==null?"":new SimpleDateFormat("dd/MM/yyyy HH:mm").format(invoice.getDate()),invoice.getState(),
				invoice.getClientName(),Constants.MONETARY_FORMAT30DOT2.format(invoice.getImporte()),invoice.getUuid(),
				timbre==null?"":timbre.fechaTimbrado,timbre==null?"":timbre.noCertificadoSat};
		for(int i=0;i<texts.length;i++)
			values[i].setText(texts[i]==null?"":texts[i]);
		categories=Category.findAll();
		// Items are appended to the combo, so the index mapping in the dispose listener holds only
		// after one call.
		categoryCombo.add("Sin categor\355a");
		categoryCombo.select(0);
		for(Category c:categories)
		{
			categoryCombo.add(c.getName());
			// Matched with Category.equals; if none matches, the selection stays on the
			// no-category entry.
			if(c.equals(invoice.getCategory()))
				categoryCombo.select(categoryCombo.getItemCount()-1);
		}
		notesText.setText(invoice.getNotes()==null?"":invoice.getNotes());
		layout(true);
	}

	public final Category getCategory()
	{
		return category;
	}

	public final String getNotes()
	{
		return notes;
	}

	@Override
	public final void setFont(Font font)
	{
		super.setFont(font);
		// Reaches direct children only, which are all the panel's controls.
		for(Control c:getChildren())
			c.setFont(font);
	}

	@Override
	public final void setBackground(Color color)
	{
		super.setBackground(color);
		// Only labels take the background; the combo and notes text keep their own.
		for(Control c:getChildren())
			if(c instanceof Label)
				c.setBackground(color);
	}
}
