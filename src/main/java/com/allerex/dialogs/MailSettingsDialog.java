/*
 * Builds a mail settings form. It holds host, port, type, account and user fields, a masked
 * password field, an authentication check box, and a read-only security combo. Below them, an HTML
 * editor for the message body fills the rest of the dialog. createDialogArea pairs each caption
 * with its control through LayoutUtil.layoutFields and stretches the body area to the bottom
 * before filling it with the editor. It then styles everything and hands the dialog to
 * StoredSettings.bind. The getters expose the widgets, and setBodyHtml and getBodyHtml move the
 * body as HTML text; all of them need createDialogArea to have run first.
 */
package com.allerex.dialogs;

import com.zenvetec.e2500.ui.Activator;
import com.allerex.dialog.BaseDialog;
import com.allerex.dialog.ToolBarImageCreator;
import com.allerex.layout.LayoutUtil;
import com.iconic.richtexteditor.RichTextEditorWidget;
import com.iconic.richtexteditor.RichTextEditorWidgetFeatureSet;
import com.iconic.richtexteditor.html.HTMLTextEditorWidget;
import com.iconic.richtexteditor.html.HTMLTextModel;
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

public final class MailSettingsDialog extends BaseDialog
{

    /**
     * Every widget field is assigned in createDialogArea and null until it runs.
     */
    private Text hostText;
    private Text portText;
    private Text typeText;
    private Text accountText;
    private Text userText;
    private Text passwordText;
    private Combo securityCombo;
    private Button authButton;
    private HTMLTextEditorWidget bodyEditor;
    private Composite bodyComposite;

    public MailSettingsDialog(Shell shell)
    {
        super(shell);
        this.setHelpAvailable(true);
    }

    @Override
    protected final Control createDialogArea(Composite composite)
    {
        Color color = Activator.getDefault().getColorRegistry().get("background");
        getShell().setImage(Activator.getDefault().getImageRegistry().get("MailConfigAction"));
        getShell().setText("Configuraci\363n del correo");
        setMessage("Proporcione los datos del Correo electr\363nico");
        setTitle("Configuraci\363n del servidor de Correo electr\363nico");
        setTitleImage(Activator.getDefault().getImageRegistry().get("MailHeader"));
        Composite area = (Composite)super.createDialogArea(composite);
        Composite fieldsComposite = new Composite(area, SWT.NONE);
        fieldsComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
        FormLayout layout = new FormLayout();
        // A 125 px left margin indents the caption column from the dialog's edge.
        layout.marginLeft = 125;
        layout.marginTop = 15;
        layout.marginRight = 10;
        fieldsComposite.setLayout(layout);
        fieldsComposite.setBackground(color);
        Label hostLabel = new Label(fieldsComposite, SWT.NONE);
        hostLabel.setText("Host o Ip:");
        hostText = new Text(fieldsComposite, SWT.BORDER);
        Label portLabel = new Label(fieldsComposite, SWT.NONE);
        portLabel.setText("Puerto:");
        // The port is plain text; nothing here limits it to digits.
        portText = new Text(fieldsComposite, SWT.BORDER);
        Label typeLabel = new Label(fieldsComposite, SWT.NONE);
        typeLabel.setText("Tipo:");
        typeText = new Text(fieldsComposite, SWT.BORDER);
        Label accountLabel = new Label(fieldsComposite, SWT.NONE);
        accountLabel.setText("Cuenta de correo:");
        accountText = new Text(fieldsComposite, SWT.BORDER);
        Label userLabel = new Label(fieldsComposite, SWT.NONE);
        userLabel.setText("Usuario:");
        userText = new Text(fieldsComposite, SWT.BORDER);
        Label passwordLabel = new Label(fieldsComposite, SWT.NONE);
        passwordLabel.setText("Contrase\361a:");
        // The password is masked.
        passwordText = new Text(fieldsComposite, SWT.PASSWORD | SWT.BORDER);
        Label authLabel = new Label(fieldsComposite, SWT.NONE);
        authLabel.setText("Mi servidor requiere autenticaci\363n:");
        // The authentication flag is its selection state.
        authButton = new Button(fieldsComposite, SWT.CHECK);
        Label securityLabel = new Label(fieldsComposite, SWT.NONE);
        securityLabel.setText("Conexi\363n segura:");
        // The read-only combo only allows picking one of its items, not typing.
        securityCombo = new Combo(fieldsComposite, SWT.BORDER | SWT.READ_ONLY);
        // The items sit at indexes 0, 1 and 2. Nothing here selects one, so a read-only combo
        // reports index -1 until a caller or the user picks one.
        securityCombo.setItems(new String[] {
            "Ninguna", "TLS", "SSL"
        });
        Label contentLabel = new Label(fieldsComposite, SWT.NONE);
        // The newlines make this a three-line caption.
        contentLabel.setText("Contenido:\n#NOMBRE - \nNombre del emisor");
        // bodyComposite takes the last control slot, so layoutFields places it like any field, and
        // it later hosts the editor.
        bodyComposite = new Composite(fieldsComposite, SWT.NONE);
        // labels and controls hold each label and its control at the same index; add a new field
        // to both arrays at the same position.
        Label labels[] = {
            hostLabel, portLabel, typeLabel, accountLabel, userLabel, passwordLabel, authLabel, securityLabel, contentLabel
        };
        Control controls[] = {
            hostText, portText, typeText, accountText, userText, passwordText, authButton, securityCombo, bodyComposite
        };
        // This must come before the next statement. That statement casts bodyComposite's layout
        // data to FormData and attaches its bottom to the form's bottom edge, so the body area
        // stretches down and grows with the dialog.
        LayoutUtil.layoutFields(labels, controls);
        ((FormData)bodyComposite.getLayoutData()).bottom = new FormAttachment(100);
        RichTextEditorWidgetFeatureSet featureSet = RichTextEditorWidgetFeatureSet.ALL_FEATURES;
        ToolBarImageCreator editorSupport = new ToolBarImageCreator();
        // bodyComposite gets its own FormLayout so the editor can be attached to all four of its
        // edges.
        bodyComposite.setLayout(new FormLayout());
        bodyEditor = new HTMLTextEditorWidget(featureSet, editorSupport, bodyComposite, null, true, SWT.BORDER, SWT.NONE, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.WRAP);
        // Attachments at 0 and 100 on every side make the editor fill bodyComposite completely.
        FormData data = new FormData();
        data.left = new FormAttachment(0);
        data.right = new FormAttachment(100);
        data.top = new FormAttachment(0);
        data.bottom = new FormAttachment(100);
        bodyEditor.setLayoutData(data);
        RichTextEditorWidget.setRegistrationKey("YOUR_REGISTRATION_KEY");
        // The defaultFont goes on every caption and control except the editor, which keeps its own
        // fonts.
        Font font = Activator.getDefault().getFontRegistry().get("defaultFont");
        authLabel.setFont(font);
        accountLabel.setFont(font);
        hostLabel.setFont(font);
        passwordLabel.setFont(font);
        typeLabel.setFont(font);
        portLabel.setFont(font);
        userLabel.setFont(font);
        hostText.setFont(font);
        typeText.setFont(font);
        accountText.setFont(font);
        userText.setFont(font);
        passwordText.setFont(font);
        authButton.setFont(font);
        portText.setFont(font);
        securityCombo.setFont(font);
        securityLabel.setFont(font);
        contentLabel.setFont(font);
        authLabel.setBackground(color);
        accountLabel.setBackground(color);
        hostLabel.setBackground(color);
        passwordLabel.setBackground(color);
        typeLabel.setBackground(color);
        securityLabel.setBackground(color);
        userLabel.setBackground(color);
        portLabel.setBackground(color);
        contentLabel.setBackground(color);
        authButton.setBackground(color);
        // Called last, after every field, the editor included, has been assigned.
        StoredSettings.bind(this);
        return area;
    }

    @Override
    protected final Control createHelpControl(Composite composite)
    {
        Color color = Activator.getDefault().getColorRegistry().get("background");
        // The superclass builds the help control, which is hidden here while its parent gets the
        // background color.
        Control control = super.createHelpControl(composite);
        control.setVisible(false);
        composite.setBackground(color);
        return control;
    }

    protected final void createButtonsForButtonBar(Composite composite)
    {
        Color color = Activator.getDefault().getColorRegistry().get("background");
        // OK and Cancel buttons; both they and the bar get the background color.
        ButtonEx okButton = createButtonEx(composite, IDialogConstants.OK_ID, "Aceptar");
        ButtonEx cancelButton = createButtonEx(composite, IDialogConstants.CANCEL_ID, "Cancelar");
        composite.setBackground(color);
        okButton.setBackground(color);
        cancelButton.setBackground(color);
    }

    @Override
    protected final Point getInitialSize()
    {
        // 650 by 500 px; this fixed height leaves room for the body editor under the eight
        // single-line rows.
        return new Point(650, 500);
    }

    public final Text getHostText()
    {
        return hostText;
    }

    public final Text getAccountText()
    {
        return accountText;
    }

    public final Text getUserText()
    {
        return userText;
    }

    public final Text getPasswordText()
    {
        return passwordText;
    }

    public final Button getAuthButton()
    {
        return authButton;
    }

    public final Text getTypeText()
    {
        return typeText;
    }

    public final Text getPortText()
    {
        return portText;
    }

    /**
     * The combo's selection index picks among the three items; it is -1 while nothing is selected.
     */
    public final Combo getSecurityCombo()
    {
        return securityCombo;
    }

    /**
     * Wraps the given HTML in a new HTMLTextModel and loads it into the editor. bodyEditor is null
     * before createDialogArea, so this must be called after it.
     */
    public final void setBodyHtml(String html)
    {
        bodyEditor.setFormattedText(new HTMLTextModel(html));
    }

    public final String getBodyHtml()
    {
        // Casts the editor's current model to HTMLTextModel and returns its HTML. The cast assumes
        // the editor still holds an HTMLTextModel, and like setBodyHtml this needs
        // createDialogArea to have run.
        return ((HTMLTextModel)bodyEditor.getFormattedTextModel()).getHtml();
    }
}
