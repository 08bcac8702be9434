/*
 * A JFace action whose run hands the table view given at construction to InvoiceActions.view; the
 * constructor's text becomes the action's caption.
 */
package com.zenvetec.e2500.ui;

import org.eclipse.jface.action.Action;

/**
 * Shows the first selected invoice's document. Used by TableView's context menu and by the invoice toolbar.
 */
public final class ViewAction extends Action {

    private final TableView view;

    public ViewAction (TableView view, String text) {
        super (text);
        this.view = view;
    }

    @Override
    public final void run() {
        com.allerex.controller.InvoiceActions.view (view);
    }
}
