/*
 * Creates the two client actions on the panel's toolbar manager. Both open a ClientDialog in a new
 * DialogShell over the active shell: the new action with an empty Client, the edit action with the
 * client selected in the client table.
 */
package com.allerex.panel;

import com.allerex.client.ClientDialog;
import com.allerex.dialog.DialogShell;

import dominio.Client;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * The client buttons: edit the client selected in the client view (ClientSelectionListener
 * enables it) and add a new one.
 */
public final class ClientToolbar {

    public final Action editAction;
    public final Action newAction;

    ClientToolbar (ToolBarManager tools) {
        newAction = SectionPanel.add (tools, "Nuevo Cliente", "NuevoClienteAction", () -> edit (new Client()));
        editAction = SectionPanel.add (tools, "Editar", "EditarAction", () -> {
            // The selection is read from the workbench selection service by the client table's
            // view id, not from a viewer held here.
            IStructuredSelection selection = (IStructuredSelection) PlatformUI.getWorkbench().getActiveWorkbenchWindow()
                                             .getSelectionService().getSelection ("com.zenvetec.e2500.ui.TableClientes");
            // With no selection, or an empty one, the click does nothing.
            if (selection != null && !selection.isEmpty()) {
                edit ((Client) selection.getFirstElement());
            }
        });
        // Starts disabled until a selection in the client view enables it.
        editAction.setEnabled (false);
    }

    private static void edit (Client client) {
        // Display.getCurrent assumes the UI thread, where actions run.
        new ClientDialog (new DialogShell (Display.getCurrent().getActiveShell()), client).open();
    }
}
