/*
 * JFace Action holding a TableView; each run passes that view to InvoiceActions.save, and the
 * creator supplies the label.
 */
package com.zenvetec.e2500.ui;

import org.eclipse.jface.action.Action;

/**
 * Saves the selected invoices' files to a folder. Used by TableView's context menu and by the invoice toolbar.
 */
public final class SaveAction extends Action {

    private final TableView view;

    public SaveAction (TableView view, String text) {
        super (text);
        this.view = view;
    }

    @Override
    public final void run() {
        com.allerex.controller.InvoiceActions.save (view);
    }
}
