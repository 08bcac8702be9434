/*
 * Builds a template-settings dialog: a single-selection template list on the left and a PDF
 * preview on the right. Below the preview is a zoom row (minus button, step slider, plus button,
 * value label), and below the list are the create, change and delete buttons. Selection, key, zoom
 * and button events go to separate listener objects, each given this dialog. loadTemplate shows a
 * busy indicator over the preview area while a TemplateLoader runs, and setLoading(false) brings
 * the preview back. createDialogArea must run first, because setLoading and the getters use fields
 * assigned there.
 */
package com.allerex.dialogs;

import com.zenvetec.e2500.ui.Activator;
import com.allerex.pdfview.PdfController;
import com.allerex.ui.BusyIndicator;
import com.allerex.ui.StepSlider;
import com.allerex.renderer.ButtonRenderer;
import com.allerex.renderers.CategoryRenderer;
import com.pfcomponents.common.widgets.ButtonEx;
import com.pfcomponents.grid.TreeListView;
import com.pfcomponents.grid.enums.SelectionType;
import com.pfcomponents.grid.jface.TreeListTableViewer;
import com.richclientgui.toolbox.button.CoolButton;

import dominio.Template;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import com.allerex.dialog.BaseDialog;

@SuppressWarnings("deprecation")
public final class TemplateSettingsDialog extends BaseDialog {
	private Composite container;
	private TreeListTableViewer templateViewer;
	/**
	 * Package-visible, unlike the private fields, so other classes in com.allerex.dialogs can
	 * reach the preview controller, its control and the zoom slider.
	 */
	PdfController previewController;
	
	private BusyIndicator loadingIndicator;
	Control previewControl;
	StepSlider zoomSlider;
	private Composite previewHost;
	
	/**
	 * Needs createDialogArea to have run, because loadingIndicator, previewControl and previewHost
	 * are all assigned there.
	 */
	public final void setLoading(final boolean isLoading) {
		if (isLoading) {
			loadingIndicator.start();
			// The indicator canvas fills the middle of previewHost, from 30% to 70% on both axes.
			// On an 800-pixel-wide host that is x 240 to 560.
			FormData layout = new FormData();
			layout.left = new FormAttachment(30);
			layout.right = new FormAttachment(70);
			layout.top = new FormAttachment(30);
			layout.bottom = new FormAttachment(70);
			loadingIndicator.canvas.setLayoutData(layout);
			loadingIndicator.canvas.setBackground(Activator.getDefault().getColorRegistry().get("background"));
			// The preview is hidden instead of disposed, so setLoading(false) can show the same
			// control again after the previewHost relayout.
			previewControl.setVisible(false);
			previewHost.layout();
		} else {
			loadingIndicator.stop();
			// Loading can end after the dialog has closed. SWT throws on setVisible for a disposed
			// widget, so the preview is restored only while it still exists.
			if(!previewControl.isDisposed()) {
				previewControl.setVisible(true);
				previewHost.layout();
			}
		}
	}

	public TemplateSettingsDialog(final Shell parentShell) {
		super(parentShell);
		setHelpAvailable(true);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected final Control createDialogArea(final Composite parent) {
		setTitle("Configuraci\u00f3n de Plantillas");
		setMessage("Configure como se ver\u00e1 la representaci\u00f3n impresa de su documento CFDI.");
		getShell().setText("Configuraci\u00f3n de Plantillas");
		getShell().setImage(Activator.getDefault().getImageRegistry().get("facturaConfigTemplateAction"));
		final Composite outerContainer = (Composite) super.createDialogArea(parent);

		// Every child below is placed with FormData attachments relative to this container or to
		// its siblings.
		container = new Composite(outerContainer, SWT.NONE);
		container.setLayout(new FormLayout());

		final GridData containerLayout = new GridData();
		containerLayout.grabExcessHorizontalSpace = true;
		containerLayout.grabExcessVerticalSpace = true;
		containerLayout.horizontalAlignment = GridData.FILL;
		containerLayout.verticalAlignment = GridData.FILL;
		container.setLayoutData(containerLayout);

		Composite templateList = new Composite(container, SWT.BORDER);
		// The list keeps a fixed 368-pixel width (10 to 378) and stops 30 pixels above the bottom,
		// leaving a strip for the button row below it.
		FormData tableContainerLayout = new FormData();
		tableContainerLayout.left = new FormAttachment(0, 10);
		tableContainerLayout.bottom = new FormAttachment(100, -30);
		tableContainerLayout.right = new FormAttachment(0, 378);
		tableContainerLayout.top = new FormAttachment(0, 5);
		templateList.setLayoutData(tableContainerLayout);

		templateList.setLayout(new FillLayout(SWT.HORIZONTAL | SWT.VERTICAL));

		// SWT.SINGLE, together with setMultiSelect(false), means selection events carry at most
		// one template.
		this.templateViewer = new TreeListTableViewer(templateList, SWT.SINGLE);
		templateViewer.getTable().addKeyListener(new TableKeyHandler(this));
		final TreeListView templateTable = this.templateViewer.getTable();
		templateTable.setAllowEdit(false);
		templateTable.setAllowColumnResize(false);
		templateTable.setShowGroupbox(false);
		templateTable.setShowRowHeader(false);
		templateTable.setSelectionType(SelectionType.Row);
		templateTable.setMultiSelect(false);
		templateTable.setRenderer(new CategoryRenderer());
		final FormatColumn nameColumn = new FormatColumn(templateTable);
		nameColumn.setAllowEdit(true);
		nameColumn.setText("Formato");
		// A width of 360 keeps the single column inside the 368-pixel list area, and column
		// resizing is disabled above.
		nameColumn.setWidth(360);
		final Color background = Activator.getDefault().getColorRegistry().get("background");
		outerContainer.setBackground(background);
		container.setBackground(background);
		previewHost = new Composite(container, SWT.BORDER);
		previewHost.setLayout(new FormLayout());
		previewHost.setBackground(Activator.getDefault().getColorRegistry().get("background"));

		FormData previewHostLayout = new FormData();
		previewHostLayout.top = new FormAttachment(0, 5);

		// The preview starts 5 pixels right of the list, shares its top and bottom edges, and
		// stretches to 5 pixels from the right edge.
		previewHostLayout.left = new FormAttachment(templateList, 5);
		previewHostLayout.bottom = new FormAttachment(templateList, 0,
				SWT.BOTTOM);
		previewHostLayout.right = new FormAttachment(100, -5);
		previewHost.setLayoutData(previewHostLayout);
		previewController = new PdfController(); 
		// The PDF control fills previewHost (0% to 100% on every side). The busy indicator added
		// later shares that host and is placed by setLoading.
		previewControl = previewController.createControl(previewHost);
		previewControl.setBackground(background);
		FormData previewControlLayout = new FormData();
		previewControlLayout.top = new FormAttachment(0);
		previewControlLayout.left = new FormAttachment(0);
		previewControlLayout.bottom = new FormAttachment(100);
		previewControlLayout.right = new FormAttachment(100);
		previewControl.setLayoutData(previewControlLayout);

		ButtonEx createTemplateButton = new ButtonEx(this.container, SWT.NONE);
		
		loadingIndicator = new BusyIndicator(previewHost);

		Image slideImage = Activator.getDefault().getImageRegistry()
				.get("slide");
		Image slidePressedImage = Activator.getDefault().getImageRegistry()
				.get("slidePressed");
		Image slideHoverImage = Activator.getDefault().getImageRegistry()
				.get("slideHover");
		Image lessZoomImage = Activator.getDefault().getImageRegistry()
				.get("minusZoom");
		Image moreZoomImage = Activator.getDefault().getImageRegistry()
				.get("plusZoom");

		Image pressedLessZoomImage = Activator.getDefault().getImageRegistry()
				.get("minusZoomPressed");
		Image pressedMoreZoomImage = Activator.getDefault().getImageRegistry()
				.get("plusZoomPressed");

		Image hoverLessZoomImage = Activator.getDefault().getImageRegistry()
				.get("minusZoomHover");
		Image hoverMoreZoomImage = Activator.getDefault().getImageRegistry()
				.get("plusZoomHover");

		Image lineSlideImage = Activator.getDefault().getImageRegistry()
				.get("lineSlide");
		CoolButton moreZoomButton = new CoolButton(this.container,
				moreZoomImage, hoverMoreZoomImage, pressedMoreZoomImage);
		moreZoomButton.setBackground(background);

		// The zoom row hangs below previewHost and is chained from right to left. The plus
		// button's right edge is at 80% minus 5, the 150-pixel slider ends at the plus button, the
		// minus button ends at the slider, and the 30-pixel value label ends 8 pixels before the
		// minus button.
		FormData moreZoomLayout = new FormData();
		moreZoomLayout.right = new FormAttachment(80, -5);
		moreZoomLayout.top = new FormAttachment(previewHost, 5);
		moreZoomButton.setLayoutData(moreZoomLayout);

		zoomSlider = new StepSlider(this.container,
				lineSlideImage, lineSlideImage, slideImage,
				slideHoverImage, slidePressedImage, lineSlideImage, 
				lineSlideImage);
		FormData zoomLayout = new FormData();
		zoomSlider.setBackground(background);

		zoomLayout.right = new FormAttachment(moreZoomButton, 0);
		zoomLayout.width = 150;
		zoomLayout.top = new FormAttachment(previewHost, 5);
		zoomSlider.setLayoutData(zoomLayout);

		CoolButton lessZoomButton = new CoolButton(this.container,
				lessZoomImage, hoverLessZoomImage, pressedLessZoomImage);
		lessZoomButton.setBackground(background);

		FormData lessZoomLayout = new FormData();
		lessZoomLayout.right = new FormAttachment(zoomSlider);
		lessZoomLayout.top = new FormAttachment(previewHost, 5);
		lessZoomButton.setLayoutData(lessZoomLayout);

		Label zoomValueLabel = new Label(container, SWT.NONE);
		zoomValueLabel.setBackground(background);

		FormData zoomValueLayout = new FormData();
		zoomValueLayout.right = new FormAttachment(lessZoomButton, -8);
		zoomValueLayout.width = 30;
		zoomValueLayout.top = new FormAttachment(previewHost, 5);
		zoomValueLabel.setLayoutData(zoomValueLayout);

		// The listener is attached before reset and setPositionFromX(100.0), so any position
		// change those calls raise also updates zoomValueLabel.
		zoomSlider
				.addPositionChangeListener(new ZoomPositionListener(this, zoomValueLabel));
		zoomSlider.reset();
		zoomSlider.setPositionFromX(100.0);

		lessZoomButton.addSelectionListener(new ZoomOutListener(this));
		moreZoomButton.addSelectionListener(new ZoomInListener(this));

		createTemplateButton.addButtonClickListener(new NewTemplateListener(this));
		ButtonEx changeButton = new ButtonEx(this.container, SWT.NONE);
		changeButton.setText("Cambiar Plantilla");
		changeButton.setRenderer(new ButtonRenderer());
		
		
		createTemplateButton.setText("Nueva Plantilla");
		// The button row sits 5 pixels below the list. "Nueva Plantilla" is indented 20 pixels
		// from the list's left edge, and each following button is placed 10 pixels after the
		// previous one.
		FormData createButtonLayout = new FormData();
		createButtonLayout.top = new FormAttachment(templateList, 5);
		createButtonLayout.left = new FormAttachment(templateList, 20, SWT.LEFT);
		createTemplateButton.setLayoutData(createButtonLayout);
		
		FormData changeButtonLayout = new FormData();
		changeButtonLayout.top = new FormAttachment(templateList, 5);
		changeButtonLayout.left = new FormAttachment(createTemplateButton, 10);
		changeButton.setLayoutData(changeButtonLayout);
		createTemplateButton.setRenderer(new ButtonRenderer());


		ButtonEx deleteButton = new ButtonEx(this.container, SWT.NONE);
		deleteButton.setText("Eliminar Plantilla");
		deleteButton.setRenderer(new ButtonRenderer());
		
		FormData deleteButtonLayout = new FormData();
		deleteButtonLayout.top = new FormAttachment(templateList, 5);
		deleteButtonLayout.left = new FormAttachment(changeButton, 10);
		deleteButton.setLayoutData(deleteButtonLayout);

		deleteButton
				.addButtonClickListener(new DeleteTemplateListener(this));
		changeButton.addButtonClickListener(new ChangeTemplateListener(this));
		// Selection changes in the viewer are the entry point for showing a template's preview.
		this.templateViewer
				.addSelectionChangedListener(new TemplateSelectionListener(this));

		final Font defaultFont = Activator.getDefault()
				.getFontRegistry().get("defaultFont");
		templateTable.setFont(defaultFont);
		zoomSlider.setFont(defaultFont);
		previewControl.setFont(defaultFont);
		lessZoomButton.setFont(defaultFont);
		moreZoomButton.setFont(defaultFont);
		changeButton.setFont(defaultFont);
		zoomValueLabel.setFont(defaultFont);
		deleteButton.setFont(defaultFont);
		createTemplateButton.setFont(defaultFont);

		// Called after every widget and listener exists, with the dialog itself as the argument.
		StoredSettings.bind(this);
		return outerContainer;
	}

	/**
	 * A null template is ignored. Otherwise the indicator is switched on before the loader starts,
	 * so it covers the loader's whole run.
	 */
	public final void loadTemplate(final Template template) {
		if (template != null) {
			setLoading(true);
			new TemplateLoader(this, template).start();
		}
	}

	public final TreeListTableViewer getTemplateViewer() {
		return templateViewer;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#getInitialSize()
	 */
	@Override
	protected final Point getInitialSize() {
		// Fixed 1024×768 pixel size, enough for the 368-pixel list plus the preview beside it.
		return new Point(1024, 768);
	}

	@Override
	protected final void createButtonsForButtonBar(final Composite parent) {
		final Color background = Activator.getDefault().getColorRegistry().get("background");
		// The only button uses OK_ID with the label "Cerrar", so closing the dialog returns the OK
		// code.
		final ButtonEx closeButton = this.createButtonEx(parent,
				IDialogConstants.OK_ID, "Cerrar");
		closeButton.setBackground(background);
		parent.setBackground(background);
		closeButton.setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));
	}

	/**
	 * The parent is painted before the help control is created, and the control is then hidden, so
	 * only the background shows in that slot.
	 */
	protected final Control createHelpControl(final Composite parent) {
		parent.setBackground(Activator.getDefault().getColorRegistry().get("background"));
		final Control help = super.createHelpControl(parent);
		help.setVisible(false);
		return help;
	}
}
