/*
 * Builds a station lookup form. It has a read-only combo of stations, a filtered text field for
 * one station with a query button beside it, and a single close button in the button bar.
 * LayoutUtil.attachLabels places the rows, and then the text field's layout data is adjusted so
 * the button fits to its right. No listeners or combo items are added here, so callers reach the
 * widgets through the getters.
 */
package com.allerex.dialogs;

import com.zenvetec.e2500.ui.Activator;
import com.allerex.dialog.BaseDialog;
import com.allerex.layout.LayoutUtil;
import com.allerex.input.InputFilter;
import com.pfcomponents.common.widgets.ButtonEx;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * StationQueryDialog
 * Diálogo para consultar las estaciones de la licencia y el estado de una estación.
 */
public final class StationQueryDialog extends BaseDialog 
{
	private Combo stationCombo;
	private Text stationText;
	private Button queryButton;

	
	/**
	 * Construye un diálogo que recibe como parámetro un shell padre.   
	 * 
	 * @param parentShell  Shell padre
	 */
	public StationQueryDialog(Shell parentShell ) {
		super(parentShell);
		// With help enabled, createHelpControl is called, and the override hides the control it
		// creates.
		setHelpAvailable(true);
	}


	@Override
	protected final Control createDialogArea(Composite parent) 
	{
		final Color background = Activator.getDefault().getColorRegistry().get("background"); 
		getShell().setImage(Activator.getDefault().getImageRegistry().get("licenseAction"));
		getShell().setText("Consulta de Estaciones");
		setMessage("Consulte las estaciones que tiene en su licencia");
		setTitle("Consulta de Estaciones");
		setTitleImage(Activator.getDefault().getImageRegistry().get("licenseHeader"));
		Composite dialogArea = (Composite)super.createDialogArea(parent);

		// ___panel derecho__
		final Composite dataPanel = new Composite(dialogArea, SWT.NONE);
		dataPanel.setLayoutData(new GridData(GridData.FILL_BOTH));

		final FormLayout dataPanelLayout = new FormLayout();
		// An 80-pixel left margin indents the whole form, and the top margin of 15 and right
		// margin of 10 frame it inside the dialog area.
		dataPanelLayout.marginLeft = 80;
		dataPanelLayout.marginTop = 15;
		dataPanelLayout.marginRight = 10;
		dataPanel.setLayout(dataPanelLayout);
		
		dataPanel.setBackground(background);
		
		// Label STATION COMBO
		final Label stationsLabel = new Label(dataPanel, SWT.NONE);
		stationsLabel.setText("Estaciones disponibles:");
		// READ_ONLY lets the user pick only items already in the combo and never type one.
		stationCombo = new Combo(dataPanel, SWT.BORDER | SWT.READ_ONLY);
		
		final Label stationLabel = new Label(dataPanel, SWT.NONE);
		stationLabel.setText("Estacion:");
		stationText = new Text(dataPanel, SWT.BORDER);
		stationText.addVerifyListener(InputFilter.INSTANCE);
		queryButton = new Button(dataPanel, SWT.NONE);
		queryButton.setText("Consultar estado");
		// The two arrays pair by index: stationsLabel with stationCombo, and stationLabel with
		// stationText.
		LayoutUtil.attachLabels(new Label[]{stationsLabel, stationLabel}, new Control[]{stationCombo, stationText}); 
		
		final FormData queryButtonData = new FormData();
		// The button's top sits 2 pixels above the text field's top, and its right edge is on the
		// panel's right edge.
		queryButtonData.top = new FormAttachment(stationText, -2, SWT.TOP);
		queryButtonData.right = new FormAttachment(100);
		queryButton.setLayoutData(queryButtonData);

		// The cast assumes attachLabels already gave stationText a FormData, so this step must
		// come after that call. Moving the field's right side to 10 pixels left of the button
		// keeps the two from overlapping.
		final FormData stationTextData = (FormData)stationText.getLayoutData();
		stationTextData.right = new FormAttachment(queryButton, -10);

		final Font defaultFont = Activator.getDefault().getFontRegistry().get("defaultFont");
		stationCombo.setFont(defaultFont);
		stationsLabel.setFont(defaultFont);
		stationText.setFont(defaultFont);
		stationLabel.setFont(defaultFont);
		stationsLabel.setBackground(background);
		stationLabel.setBackground(background);		
		
		// Runs after every widget field is assigned, so the getters already return real widgets
		// here.
		StoredSettings.bind(this);
		return dialogArea;
	}

	
	/**
	 * Se oculta el control de ayuda
	 * @param parent El parent
	 * @return El control de ayuda
	 */
	@Override
	protected final Control createHelpControl(Composite parent) {
		final Color background = Activator.getDefault().getColorRegistry().get("background"); 
	
		final Control helpControl = super.createHelpControl(parent);
		helpControl.setVisible(false);
		
		parent.setBackground(background);
		
		return helpControl; 
	}

	
	/**
	 * Solamente se coloca el botón de cerrar
	 * @param parent El parent
	 */
	protected final void createButtonsForButtonBar(Composite parent) 
	{
		final Color color = Activator.getDefault().getColorRegistry().get("background"); 		
				
		// Only one button is created and it carries OK_ID, so the bar has no separate cancel
		// button.
		final ButtonEx closeButton = createButton(parent, IDialogConstants.OK_ID, "Cerrar");

		parent.setBackground(color);
		closeButton.setBackground(color);
	}

		
	/**
	 * Retorna el tamaño inicial del diálogo en pixeles
	 * @return Tamaño inicial 
	 */
	@Override
	protected final Point getInitialSize() {
		return new Point(550, 140);
	}


	/**
	 * This getter and the others return null until createDialogArea has run.
	 */
	public final Combo getStationCombo() {
		return stationCombo;
	}

	public final Text getStationText() {
		return stationText;
	}

	public final Button getQueryButton() {
		return queryButton;
	}
	
}
