/*
 * Shows a dialog whose content area is filled by an InvoiceInfoPanel, with Save and Cancel
 * buttons. The panel is created in createDialogArea and exposed through getInfoPanel, so callers
 * can fill or read it only after the dialog area has been built; before that, the getter returns
 * null. Background color, font, title and images are applied from the plugin registries.
 */
package com.allerex.dialog;

import com.zenvetec.e2500.ui.Activator;
import com.allerex.controls.InvoiceInfoPanel;
import com.pfcomponents.common.widgets.ButtonEx;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/** Dialog para mostrar la informacion de la factura */
public final class InvoiceInfoDialog extends BaseDialog
{
	/** Panel con la informacion de la factura */
	private InvoiceInfoPanel infoPanel;
	/** Crea el dialog InvoiceInfoDialog
	 * @param shell Una referencia hacia el shell padre */
	public InvoiceInfoDialog(Shell shell) 
	{
		super(shell);
		this.setHelpAvailable(true);
	}	
	
	// Metodos heredados 
	
	@Override
	protected final Control createDialogArea(Composite parent) 
	{
		// Limits Tab traversal in the enclosing composite to this dialog's parent composite alone,
		// so its other children are skipped.
		parent.getParent().setTabList(new Control[]{parent});
		
		Color defaultColor=Activator.getDefault().getColorRegistry().get("background");
		
		Composite composite=(Composite)super.createDialogArea(parent);

		Composite container=new Composite(composite,SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		FormLayout layout=new FormLayout();
		container.setLayout(layout);
		// The margins are set after setLayout, which still works because FormLayout reads them
		// when it lays out.
		layout.marginTop=20;
		layout.marginRight=10;
		layout.marginLeft=10;

		infoPanel=new InvoiceInfoPanel(container);
		
		FormData infoPanelData=new FormData();
		// Attaching all four edges at 0 and 100 percent makes the panel fill the container inside
		// margins of 20 pixels on top and 10 on the left and right.
		infoPanelData.left=new FormAttachment(0);
		infoPanelData.right=new FormAttachment(100);
		infoPanelData.top=new FormAttachment(0);
		infoPanelData.bottom=new FormAttachment(100);
		infoPanel.setLayoutData(infoPanelData);
		infoPanel.setBackground(defaultColor);
		
		container.setBackground(defaultColor);
		composite.setBackground(defaultColor);
		getShell().setBackground(defaultColor);
		getShell().setImage(Activator.getDefault().getImageRegistry().get("InfoAction"));		
		getShell().setText("Información de CFDI");
		this.setTitle("Información del CFDI");
		this.setMessage("Vea la información de su CFDI, asigne una categoria y anote sus observaciones.");
		this.setTitleImage(Activator.getDefault().getImageRegistry().get("infoHeader"));
		
		infoPanel.setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));
		
		return composite;
	}
	
	protected final void createButtonsForButtonBar(Composite parent)
	{
		// Save uses the standard OK id and Cancel the standard CANCEL id.
		ButtonEx saveButton=createCustomButton(parent,IDialogConstants.OK_ID,"Guardar");
		ButtonEx cancelButton=createCustomButton(parent,IDialogConstants.CANCEL_ID,"Cancelar");
		Color color=Activator.getDefault().getColorRegistry().get("background");
		
		parent.setBackground(color);
		saveButton.setBackground(color);
		cancelButton.setBackground(color);
	}
	
	@Override
	protected final Control createHelpControl(Composite parent) 
	{
		parent.setBackground(Activator.getDefault().getColorRegistry().get("background"));
		Control c=super.createHelpControl(parent);
		// The help control is created but hidden; only its parent's background is changed.
		c.setVisible(false);
		return c;
	}	
	
	@Override
	protected final Point getInitialSize()
	{
		// Fixed starting size of 550 by 500 pixels, whatever the content.
		return new Point(550,500);
	}

	// Metodos para acceder a las propiedades del dialog
	
	/** Obtiene una referencia hacia el panel con la informacion de la factura
	 * @return Una referencia hacia el panel InvoiceInfoPanel */
	public final InvoiceInfoPanel getInfoPanel()
	{
		// Null until createDialogArea has run.
		return infoPanel;
	}
}
