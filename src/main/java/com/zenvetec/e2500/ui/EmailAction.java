/*
 * JFace Action holding a TableView; each run passes that view to InvoiceActions.email, and the
 * creator supplies the label.
 */
package com.zenvetec.e2500.ui;

import org.eclipse.jface.action.Action;

/**
 * Sends the selected invoices by e-mail. Used by TableView's context menu and by the invoice toolbar.
 */
public final class EmailAction extends Action {

    private final TableView view;

    public EmailAction (TableView view, String text) {
        super (text);
        this.view = view;
    }

    @Override
    public final void run() {
        com.allerex.controller.InvoiceActions.email (view);
    }
}
