package com.allerex.panel;

import com.zenvetec.e2500.ui.EmailAction;
import com.zenvetec.e2500.ui.InfoAction;
import com.zenvetec.e2500.ui.SaveAction;
import com.zenvetec.e2500.ui.TableView;
import com.zenvetec.e2500.ui.ViewAction;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ToolBarManager;

/**
 * The invoice buttons. Each runs the same work as TableView's action of that name on the list's
 * selection; TableView's selection listener enables them.
 */
public final class InvoiceToolbar {

    public final Action viewButton;
    public final Action infoButton;
    public final Action emailButton;
    public final Action saveButton;

    InvoiceToolbar (ToolBarManager tools) {
        viewButton = SectionPanel.add (tools, "Ver Documento", "VistaCFDIAction",
                () -> new ViewAction (TableView.getInstance(), "").run());
        infoButton = SectionPanel.add (tools, "Informaci" + (char) 243 + "n", "InfoAction",
                () -> new InfoAction (TableView.getInstance(), "").run());
        emailButton = SectionPanel.add (tools, "Enviar por Correo", "CorreoAction",
                () -> new EmailAction (TableView.getInstance(), "").run());
        saveButton = SectionPanel.add (tools, "Guardar en archivos", "ExportarAction",
                () -> new SaveAction (TableView.getInstance(), "").run());
        viewButton.setEnabled (false);
        infoButton.setEnabled (false);
        emailButton.setEnabled (false);
        saveButton.setEnabled (false);
    }
}
