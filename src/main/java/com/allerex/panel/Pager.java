/*
 * Builds a row of page controls in a seven-column grid: four image buttons around a page label,
 * then a caption and a read-only size combo. A button works out its target page when clicked and
 * moves only to a page within 1..page count other than the current one. A size change always moves
 * to page 1. A move stores the page, hands it to pageTarget and then calls refresh, so the
 * listener reloads with the new page already in place.
 */
package com.allerex.panel;

import com.allerex.listener.UpdateListener;
import com.zenvetec.e2500.ui.Activator;

import java.util.function.IntConsumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Page controls of a list: first, previous, next and last page, the page text and the page size.
 * A move hands the new page (from 1) to pageTarget and then calls the refresh listener.
 */
public final class Pager extends Composite {

    /**
     * Rows-per-page choices; index 1 (50) is selected at start.
     */
    private static final String[] SIZES = {"25", "50", "100", "200", "500"};

    private final UpdateListener refresh;
    private final IntConsumer pageTarget;
    private final Label text;
    private final Combo size;
    private int count;
    private int page = 1;

    public Pager (Composite parent, UpdateListener refresh, IntConsumer pageTarget) {
        super (parent, SWT.NONE);
        this.refresh = refresh;
        this.pageTarget = pageTarget;
        setLayoutData (new GridData (SWT.END, SWT.CENTER, false, true));
        // Seven columns, one per child in creation order: two buttons, the page label, two
        // buttons, the caption and the combo.
        GridLayout layout = new GridLayout (7, false);
        layout.marginHeight = 0;
        setLayout (layout);
        setBackground (parent.getBackground());
        setBackgroundMode (SWT.INHERIT_FORCE);

        button ("primeraPagina", () -> 1);
        button ("anteriorPagina", () -> page - 1);
        text = new Label (this, SWT.NONE);
        button ("siguientePagina", () -> page + 1);
        // The last page is computed at click time, so it follows the current count and page size.
        button ("ultimaPagina", () -> getPageCount());
        new Label (this, SWT.NONE).setText ("Por p\u00e1gina:");
        size = new Combo (this, SWT.READ_ONLY);
        size.setItems (SIZES);
        size.select (1);
        // A new size makes the old page number meaningless, so this returns to page 1 without the
        // buttons' range check and reloads even when already on page 1.
        size.addListener (SWT.Selection, e -> move (1));
        showText();
    }

    private void button (String image, java.util.function.IntSupplier target) {
        Button b = new Button (this, SWT.PUSH | SWT.FLAT);
        b.setImage (Activator.getDefault().getImageRegistry().get (image));
        b.addListener (SWT.Selection, e -> {
            int p = target.getAsInt();
            // Targets out of range, such as previous on page 1 (0) or next on the last page, and a
            // click on the current page do nothing.
            if (p >= 1 && p <= getPageCount() && p != page) {
                move (p);
            }
        });
    }

    private void move (int p) {
        // The label is not rewritten here; it changes only through setCount or setPage.
        page = p;
        pageTarget.accept (p);
        refresh.refresh();
    }

    private int getPageCount() {
        // Ceiling division, at least 1: count 120 with size 50 gives (120+49)/50 = 3, and count 0
        // gives 1.
        return Math.max (1, (count + getPageSize() - 1) / getPageSize());
    }

    private void showText() {
        text.setText ("P\u00e1gina " + page + " de " + getPageCount() + " (" + count + " registros)");
        layout (true);
    }

    public void setCount (int count) {
        this.count = count;
        showText();
    }

    public void setPage (int page) {
        this.page = page;
        showText();
    }

    public int getPageSize() {
        return Integer.parseInt (size.getText());
    }

    @Override
    public void setVisible (boolean visible) {
        super.setVisible (visible);
        ((GridData) getLayoutData()).exclude = !visible;
        getParent().layout (true);
    }
}
