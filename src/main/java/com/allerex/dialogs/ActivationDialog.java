/*
 * Builds an activation dialog whose area holds one labelled RFC text field and two buttons on a
 * single row, all painted with the registry's background color and default font. The widgets are
 * built when the dialog creates its contents. createDialogArea builds them and stores them in
 * fields, createHelpControl and createButtonsForButtonBar style the bars, and getInitialSize fixes
 * the size. No code here reacts to the two activation buttons. Callers reach them, and the RFC
 * field, through the getters, which return null until createDialogArea has run.
 */
package com.allerex.dialogs;

import com.zenvetec.e2500.ui.Activator;
import com.allerex.dialog.BaseDialog;
import com.allerex.input.InputFilter;
import com.allerex.layout.LayoutUtil;
import com.pfcomponents.common.widgets.ButtonEx;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public final class ActivationDialog extends BaseDialog
{

    /**
     * Assigned in createDialogArea, like the two button fields, and null before it runs.
     */
    private Text rfcText;
    private Button activateFileButton;
    private Button activateInternetButton;

    public ActivationDialog(Shell shell)
    {
        super(shell);
        // Turns help on for the dialog; createHelpControl hides the help control once it is built.
        this.setHelpAvailable(true);
    }

    @Override
    protected final Control createDialogArea(Composite composite)
    {
        Color color = Activator.getDefault().getColorRegistry().get("background");
        getShell().setImage(Activator.getDefault().getImageRegistry().get("licenseAction"));
        getShell().setText("Datos de activaci\363n");
        setMessage("Revise su informaci\363n de activaci\363n");
        setTitle("Revise su informaci\363n de activaci\363n");
        setTitleImage(Activator.getDefault().getImageRegistry().get("licenseHeader"));
        // The superclass builds the area composite, and everything below goes into a child
        // composite with its own FormLayout.
        Composite area = (Composite)super.createDialogArea(composite);
        Composite fieldsComposite = new Composite(area, 0);
        fieldsComposite.setLayoutData(new GridData(1808));
        FormLayout layout = new FormLayout();
        // The 80 px left margin indents the whole row of caption, field and buttons.
        layout.marginLeft = 80;
        layout.marginTop = 15;
        layout.marginRight = 10;
        fieldsComposite.setLayout(layout);
        fieldsComposite.setBackground(color);
        Label rfcLabel = new Label(fieldsComposite, 0);
        rfcLabel.setText("RFC:");
        rfcText = new Text(fieldsComposite, 2048);
        // This call must come before the cast further down, because that cast reads back the
        // FormData that layoutFields gave rfcText and extends it; without this call there is no
        // FormData to extend.
        LayoutUtil.layoutFields(new Label[] {
            rfcLabel
        }, new Control[] {
            rfcText
        });
        activateFileButton = new Button(fieldsComposite, 0);
        activateFileButton.setText("Activar con archivo");
        activateInternetButton = new Button(fieldsComposite, 0);
        activateInternetButton.setText("Activar por internet");
        // The buttons chain from the right. The internet button's right edge is on the form's
        // right edge, the file button ends 10 px left of it, and the text field ends 10 px left of
        // the file button, so the field takes whatever width is left.
        FormData data = new FormData();
        data.right = new FormAttachment(100);
        // The button's top is attached to rfcText with a -2 px offset, so the row of buttons
        // follows the field vertically.
        data.top = new FormAttachment(rfcText, -2, 128);
        activateInternetButton.setLayoutData(data);
        data = new FormData();
        data.right = new FormAttachment(activateInternetButton, -10);
        // Offset 0 with the same alignment as the internet button keeps both buttons on one line.
        data.top = new FormAttachment(activateInternetButton, 0, 128);
        activateFileButton.setLayoutData(data);
        // This changes the FormData built by layoutFields rather than replacing it, so the
        // attachments layoutFields set are kept and only the right edge is added.
        data = (FormData)rfcText.getLayoutData();
        data.right = new FormAttachment(activateFileButton, -10);
        // Every edit to the field goes through the shared InputFilter instance before it is
        // applied.
        rfcText.addVerifyListener(InputFilter.INSTANCE);
        Font font = Activator.getDefault().getFontRegistry().get("defaultFont");
        rfcText.setFont(font);
        rfcLabel.setFont(font);
        activateFileButton.setFont(font);
        activateInternetButton.setFont(font);
        rfcLabel.setBackground(color);
        activateFileButton.setBackground(color);
        activateInternetButton.setBackground(color);
        return area;
    }

    @Override
    protected final Control createHelpControl(Composite composite)
    {
        Color color = Activator.getDefault().getColorRegistry().get("background");
        Control control = super.createHelpControl(composite);
        control.setVisible(false);
        composite.setBackground(color);
        return control;
    }

    protected final void createButtonsForButtonBar(Composite composite)
    {
        Color color = Activator.getDefault().getColorRegistry().get("background");
        // createButtonEx makes the bar's two buttons with ids 0 and 1. The buttons it returns are
        // painted with the background color, as is the bar.
        ButtonEx okButton = createButtonEx(composite, 0, "Aceptar");
        ButtonEx cancelButton = createButtonEx(composite, 1, "Cancelar");
        composite.setBackground(color);
        okButton.setBackground(color);
        cancelButton.setBackground(color);
    }

    @Override
    protected final Point getInitialSize()
    {
        // A fixed starting size of 550 by 140 px, not computed from the contents.
        Point point = new Point(550, 140);
        return point;
    }

    /**
     * Like the other two getters, this returns null until createDialogArea has run.
     */
    public final Text getRfcText()
    {
        return rfcText;
    }

    public final Button getActivateFileButton()
    {
        return activateFileButton;
    }

    public final Button getActivateInternetButton()
    {
        return activateInternetButton;
    }
}
