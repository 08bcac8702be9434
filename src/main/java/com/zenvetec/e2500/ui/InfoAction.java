/*
 * JFace Action holding a TableView; each run passes that view to InvoiceActions.info, and the
 * creator supplies the label.
 */
package com.zenvetec.e2500.ui;

import org.eclipse.jface.action.Action;

/**
 * Shows the first selected invoice's information. Used by TableView's context menu and by the invoice toolbar.
 */
public final class InfoAction extends Action {

    private final TableView view;

    public InfoAction (TableView view, String text) {
        super (text);
        this.view = view;
    }

    @Override
    public final void run() {
        com.allerex.controller.InvoiceActions.info (view);
    }
}
