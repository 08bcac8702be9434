/*
 * Supplies the text and icon for each column of an invoice table row by column position: 1 is an
 * icon by state, 2 is serie and folio, 3 is the ERP folio, 4 is the UUID, 5 is the client name, 6
 * is the amount and 7 is the client email. Any other index yields empty text and no image.
 */
package com.allerex.dialog;

import com.zenvetec.e2500.ui.Activator;

import com.allerex.errors.ClientLookupException;

import dominio.Constants;
import dominio.Invoice;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/** LableProvider para mostrar facturas en la tabla de seleccion */
final class InvoiceLabelProvider extends LabelProvider implements ITableLabelProvider 
{
	public final String getColumnText(Object element, int columnIndex) 
	{
        Invoice invoice=(Invoice)element;
        switch(columnIndex)
        {
        	case 2:
        	{
        	// Without a serie the cell reads "Sin serie" even if a folio exists. With serie "A"
        	// and folio "12" it reads "A - 12", and with serie "A" and no folio it reads just "A".
        	if((invoice.getSerie()==null)||(invoice.getSerie().equals("")))
        		return("Sin serie");
        	else
        		if((invoice.getFolio()==null)||(invoice.getFolio().equals(""))) 
                    return(invoice.getSerie());
        		else
        			return(invoice.getSerie()+" - "+invoice.getFolio());
        	}
        	case 3:
        		return(invoice.getFolioErp());
        	case 4: // UUID
        	{
        		// The UUID is shown only for authorized or cancelled invoices, and every other
        		// state shows "NA". A null state throws NullPointerException.
        		if((invoice.getState().equals(Constants.FACTURA_AUTORIZADA))||(invoice.getState().equals(Constants.FACTURA_CANCELADA)))
        			return(invoice.getUuid());
        		else
        			return("NA");
        	}
        	case 5: // Nombre del cliente
        		return(invoice.getClientName());
        	case 6: // importe
        		// The amount is formatted with the shared monetary format from Constants.
        		return(Constants.MONETARY_FORMAT30DOT2.format(invoice.getImporte()));
        	case 7:
        		try
        		{
        			if((invoice.getClient()==null)||(invoice.getClient().getEmail()==null))
        				return("Sin correo de contacto");
	        		else
	        			return(invoice.getClient().getEmail());
        		}
        		catch(ClientLookupException cle)
        		{
        			// A failed client lookup is reported as text in the cell instead of
        			// propagating, so the other rows still render.
        			return("No se pudo obtener el correo de la base de datos");
        		}
        	default: return("");
        }
    }
    
    public final Image getColumnImage(Object element, int columnIndex) 
    {
        if (columnIndex==1) 
        {
        	// Obtiene el icono dependiendo del estado de la factura
        	Invoice invoice=(Invoice)element;
        	// States are checked in a fixed order, and a state matching none of the four gets the
        	// generic invoice icon.
        	if(invoice.getState().equals(Constants.FACTURA_AUTORIZADA))
        		return(Activator.getDefault().getImageRegistry().get("FacturaAutorizada"));
        	else
        		if(invoice.getState().equals(Constants.FACTURA_ERROR))
        			return Activator.getDefault().getImageRegistry().get("FacturaError");
        		else
        			if(invoice.getState().equals(Constants.FACTURA_GUARDADA))
        				return Activator.getDefault().getImageRegistry().get("FacturaBorrador");
        			else
        				if(invoice.getState().equals(Constants.FACTURA_CANCELADA))
        					return Activator.getDefault().getImageRegistry().get("CancelarAction16");
        				else
        					return Activator.getDefault().getImageRegistry().get("facturaIconoTb");
        }
        else
           return(null);
    }
}
