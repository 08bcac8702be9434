/*
 * Builds a dialog with two 350-pixel preview areas, one for a logo and one for a cedula image.
 * Each has a read-only path field and a browse button whose listener loads the chosen file.
 * setLogoImage and setCedulaImage shrink any image larger than the box with scaleImage, dispose
 * the image shown before and display the new one. A shell dispose listener built with this dialog
 * is registered, the help control is hidden, and accept and cancel buttons are offered.
 */
package com.allerex.dialogs;

import com.zenvetec.e2500.ui.Activator;
import com.allerex.dialog.BaseDialog;
import com.allerex.buttons.BrowseButton;
import com.pfcomponents.common.widgets.ButtonEx;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * LogoDialog
 * Diálogo para seleccionar una imagen de logo para mostrar en la representación
 * impresa del CFDi. También permite seleccionar una imagen de cedula.
 */
public final class LogoDialog extends BaseDialog 
{
	/**
	 * Path fields, image fields and filterExtensions are package-visible. Each image field holds
	 * the image currently shown and is null until a file has been loaded.
	 */
	Text logoPathText;
	Image logoImage = null;
	private Label logoPreview;
	
	Text cedulaPathText;
	Image cedulaImage = null;
	private Label cedulaPreview;
	
	/**
	 * Preview box size in pixels. It sets both the preview labels' FormData size and the bound
	 * passed to scaleImage, so changing it affects both.
	 */
	private int width = 350;
	private int height = 350;
	

	// Extensiones soportadas por SWT Image 
	static final String[] filterExtensions = new String[]{ "*.gif; *.jpg; *.jpeg; *.png; *.bmp;" };
	
	/**
	 * Constructor
	 * @param parentShell El parent
	 */
	public LogoDialog(Shell parentShell) 
	{
		super(parentShell);
		setHelpAvailable(true);
	}
	
	
	@Override
	protected final Control createDialogArea(Composite parent)
	{
		setMessage("Proporcione una imagen de logotipo para la representacion impresa del CFDI");	
		setTitle("Modificar Logotipo");
		getShell().setText("Modificar Logotipo");
		getShell().setImage(Activator.getDefault().getImageRegistry().get("EditarLogoAction"));
		final Color background = Activator.getDefault().getColorRegistry().get("background");		
		setTitleImage(Activator.getDefault().getImageRegistry().get("editarLogoHeader"));		
		Composite dialogArea = (Composite)super.createDialogArea(parent);
		
		// Contenedores principales para el logo y cedula original
		final Composite logoPanel = new Composite(dialogArea, SWT.NONE);	
		final FormLayout logoPanelLayout = new FormLayout();
		logoPanel.setLayout(logoPanelLayout) ;
		// The margins are set after setLayout but before any layout pass, so they still take
		// effect: 15 pixels left, right and top, and none at the bottom.
		logoPanelLayout.marginLeft = 15;
		logoPanelLayout.marginRight = 15;
		logoPanelLayout.marginTop = 15;
		logoPanel.setLayoutData(new GridData(GridData.FILL_BOTH));
		logoPanel.setBackground(background);

			// imagen del logo
			logoPreview = new Label(logoPanel, SWT.BORDER | SWT.CENTER); // area de dibujo
			final FormData logoPreviewData = new FormData();
			logoPreviewData.left = new FormAttachment(0); 
			logoPreviewData.top = new FormAttachment(0);
			logoPreviewData.height = height;
			logoPreviewData.width = width;
			logoPreview.setLayoutData(logoPreviewData);
			logoPreview.setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));

			// imagen del cedula
			cedulaPreview = new Label(logoPanel, SWT.BORDER | SWT.CENTER); // area de dibujo
			final FormData cedulaPreviewData = new FormData();
			cedulaPreviewData.right = new FormAttachment(100); 
			cedulaPreviewData.top = new FormAttachment(0);
			cedulaPreviewData.height = height;
			cedulaPreviewData.width = width;
			cedulaPreview.setLayoutData(cedulaPreviewData);
			cedulaPreview.setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));

			final Label logoInputLabel = new Label(logoPanel, SWT.NONE); // seleccionar logotipo
			logoInputLabel.setText("Seleccionar logotipo:");
			
			logoPathText = new Text(logoPanel, SWT.BORDER);
			// The path fields are read-only, so only the browse listeners change them, and they do
			// so after the image has been accepted.
			logoPathText.setEditable(false);
			
			ButtonEx logoBrowseButton = new BrowseButton(logoPanel, SWT.NONE); // explorar
			logoBrowseButton.setText("Examinar");
			logoBrowseButton.setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));
			
			final Label cedulaInputLabel = new Label(logoPanel, SWT.NONE); // seleccionar cedula
			cedulaInputLabel.setText("Seleccionar Cedula:");
			
			cedulaPathText = new Text(logoPanel, SWT.BORDER);
			cedulaPathText.setEditable(false);
			
			ButtonEx cedulaBrowseButton = new BrowseButton(logoPanel, SWT.NONE); // explorar
			cedulaBrowseButton.setText("Examinar");
			
// Colocación manual de los campos de entrada de la imagen y su previsualización
			
			// logo input label
			FormData logoInputLabelData = new FormData();
			// The input rows are anchored from the bottom up. The cedula label sits 20 pixels
			// above the panel bottom, and the logo label ends 20 pixels above the cedula label's
			// top.
			logoInputLabelData.bottom = new FormAttachment(cedulaInputLabel, -20, SWT.TOP);
			logoInputLabel.setLayoutData(logoInputLabelData);
			
			//logo path text
			final FormData logoPathTextData = new FormData();
			// The path text starts 3 pixels right of the label and stops 115 pixels short of the
			// right edge, which leaves room for the browse button 6 pixels after it. The -3 offset
			// lifts the text box relative to the label's top.
			logoPathTextData.left = new FormAttachment(logoInputLabel, 3);
			logoPathTextData.top = new FormAttachment(logoInputLabel, -3, SWT.TOP);
			logoPathTextData.right = new FormAttachment(100,-115);
			logoPathText.setLayoutData(logoPathTextData);
			
			// logo browse button
			final FormData logoBrowseButtonData = new FormData();
			logoBrowseButtonData.top = new FormAttachment(logoInputLabel, -6, SWT.TOP);
			logoBrowseButtonData.left = new FormAttachment(logoPathText, 6);
			logoBrowseButton.setLayoutData(logoBrowseButtonData);
			
			// cedula input label
			final FormData cedulaInputLabelData = new FormData();
			cedulaInputLabelData.bottom = new FormAttachment(100, -20);
			// The cedula label is right-aligned with the logo label, and both path fields attach
			// to the logo label, so both fields start at the same x.
			cedulaInputLabelData.right = new FormAttachment(logoInputLabel, 0, SWT.RIGHT);
			cedulaInputLabel.setLayoutData(cedulaInputLabelData);
			
			//cedula path text
			final FormData cedulaPathTextData = new FormData();
			cedulaPathTextData.left = new FormAttachment(logoInputLabel, 3);
			cedulaPathTextData.top = new FormAttachment(cedulaInputLabel, -3, SWT.TOP);
			cedulaPathTextData.right = new FormAttachment(100,-115);
			cedulaPathText.setLayoutData(cedulaPathTextData);
			
			// cedula browse button
			final FormData cedulaBrowseButtonData = new FormData();
			cedulaBrowseButtonData.top = new FormAttachment(cedulaInputLabel, -6, SWT.TOP);
			cedulaBrowseButtonData.left = new FormAttachment(cedulaPathText, 6);
			cedulaBrowseButton.setLayoutData(cedulaBrowseButtonData);
			
		logoInputLabel.setBackground(background);
		logoBrowseButton.setBackground(background);
		logoPreview.setBackground(background);
		cedulaPreview.setBackground(background);
		cedulaInputLabel.setBackground(background);
		
		cedulaInputLabel.setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));
		// Each browse button gets its own listener that holds this dialog. The listener calls back
		// into the matching image setter and path getter.
		logoBrowseButton.addButtonClickListener(new BrowseLogoListener(this));
		cedulaBrowseButton.addButtonClickListener(new BrowseCedulaListener(this));
		logoPathText.setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));
		logoInputLabel.setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));
		getShell().addDisposeListener(new LogoDialogDisposeListener(this));
		cedulaPathText.setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));
		logoPathText.setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));
		cedulaPreview.setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));
		logoPreview.setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));
		StoredSettings.bind(this);
		return dialogArea;
	}
	

	/**
	 * Toma el background de la paleta de colores de la aplicación
	 */
	protected final void createButtonsForButtonBar(Composite parent) 
	{
		final Color background = Activator.getDefault().getColorRegistry().get("background");
		parent.setBackground(background);
		final ButtonEx acceptButton = createButton(parent, IDialogConstants.OK_ID, "Aceptar");
		final ButtonEx cancelButton = createButton(parent, IDialogConstants.CANCEL_ID, "Cancelar");
		
		acceptButton.setBackground(background);
		cancelButton.setBackground(background);
	}
	
	
	@Override
	protected final Point getInitialSize() {
		// The fixed 800 by 600 starting size is wider than the two 350-pixel previews placed side
		// by side.
		return new Point(800, 600);
	}
	
	
	@Override
	protected final Control createHelpControl(Composite parent) {
		parent.setBackground(Activator.getDefault().getColorRegistry().get("background"));
		final Control helpControl = super.createHelpControl(parent);
		helpControl.setVisible(false);
		return helpControl;
	}


	public final Text getLogoPathText() {
		return logoPathText;
	}


	public final Text getCedulaPathText() {
		return cedulaPathText;
	}
	
	/**
	 * Reajusta la dimensión segun el criterio establecido 
	 * @param openImage Imagen original 
	 * @param width Ancho 
	 * @param height Alto 
	 * @return Imagen re-dimensionada 
	 */
	private static Image scaleImage(final Image openImage, int width, int height) {
		// Fits the image inside width by height while keeping its aspect ratio. When both sides
		// are too big, the smaller ratio wins: a 1000x500 image gives min(0.35, 0.7) = 0.35 and
		// becomes 350x175. The source image is disposed at the end, so callers must use only the
		// returned image.
		int newHeight=height, newWidth=width;
		
		if (width < openImage.getBounds().width && height < openImage.getBounds().height) {
			float scaleRatio =Math.min((float)width / (float)openImage.getBounds().width, (float)height / (float)openImage.getBounds().height);
			newHeight = (int)(openImage.getBounds().height * scaleRatio);
			newWidth = (int)(openImage.getBounds().width * scaleRatio);

		} else if (width < openImage.getBounds().width) {
			float scaleRatio = (float)width / (float)openImage.getBounds().width;
			newHeight = (int)(openImage.getBounds().height * scaleRatio);
			newWidth = (int)(openImage.getBounds().width * scaleRatio);
			
		} else if (height < openImage.getBounds().height) {
			float scaleRatio = (float)height / (float)openImage.getBounds().height;
			newHeight = (int)(openImage.getBounds().height * scaleRatio);
			newWidth = (int)(openImage.getBounds().width * scaleRatio);
		}
		
		// If no branch ran, the target stays width by height. Both setters call this method only
		// when one side exceeds the box.
		Image scaledImage = new Image(Display.getDefault(), newWidth, newHeight);
		GC gc = new GC(scaledImage);
		// Antialiasing and high interpolation smooth the downscale. The GC is disposed right after
		// drawing because it holds a native resource.
		gc.setAntialias(SWT.ON);
		gc.setInterpolation(SWT.HIGH);
		gc.drawImage(openImage, 0, 0, openImage.getBounds().width, openImage.getBounds().height, 0, 0, newWidth, newHeight);
		gc.dispose();
		openImage.dispose();
		return scaledImage;
	}
	
	
	public final void setLogoImage(Image newLogoImage) {	
		// Only images taller or wider than 350 are scaled. The test is strictly greater, so a
		// 350x350 image is shown unchanged.
		if(newLogoImage.getBounds().height>height || newLogoImage.getBounds().width>width)
			newLogoImage = scaleImage(newLogoImage, width, height);
		
		// The previously shown logo is disposed before the field is replaced. The isDisposed check
		// keeps it from being disposed twice.
		if(logoImage != null && !logoImage.isDisposed())
			logoImage.dispose();
		
		this.logoImage = newLogoImage;
		// An SWT label does not dispose an image replaced by setImage, which is why the old image
		// is disposed above.
		logoPreview.setImage(newLogoImage);
	}
	
	
	public final void setCedulaImage(Image newCedulaImage) {
		
		// Follows the same scaling and disposal rules as setLogoImage, applied to the cedula field
		// and preview.
		if(newCedulaImage.getBounds().height > height || newCedulaImage.getBounds().width > width)
			newCedulaImage = scaleImage(newCedulaImage, width, height);

		if(cedulaImage != null && !cedulaImage.isDisposed()) 
			cedulaImage.dispose();
		
		this.cedulaImage = newCedulaImage;
		cedulaPreview.setImage(newCedulaImage);
	}

}
