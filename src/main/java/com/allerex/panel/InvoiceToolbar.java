/*
 * Adds four invoice actions to the panel's toolbar manager. Each click builds a fresh TableView
 * action on the current TableView instance and runs it, so the work always applies to the list's
 * selection at that moment.
 */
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

    public final Action viewAction;
    public final Action infoAction;
    public final Action emailAction;
    public final Action saveAction;

    InvoiceToolbar (ToolBarManager tools) {
        // A new action object per click means nothing is cached between clicks.
        viewAction = SectionPanel.add (tools, "Ver Documento", "VistaCFDIAction",
                () -> new ViewAction (TableView.getInstance(), "").run());
        infoAction = SectionPanel.add (tools, "Informaci\u00f3n", "InfoAction",
                () -> new InfoAction (TableView.getInstance(), "").run());
        emailAction = SectionPanel.add (tools, "Enviar por Correo", "CorreoAction",
                () -> new EmailAction (TableView.getInstance(), "").run());
        saveAction = SectionPanel.add (tools, "Guardar en archivos", "ExportarAction",
                () -> new SaveAction (TableView.getInstance(), "").run());
        // All four start disabled until TableView's selection listener enables them.
        viewAction.setEnabled (false);
        infoAction.setEnabled (false);
        emailAction.setEnabled (false);
        saveAction.setEnabled (false);
    }
}
