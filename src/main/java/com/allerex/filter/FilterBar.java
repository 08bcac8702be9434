/*
 * Builds the invoice filter controls and turns their state into one InvoiceFilter. Any control
 * change resets to page 1 and runs load, which rewrites the shared filter from the widgets,
 * queries Invoice for one page, hands it to TableView and posts the totals. The footer's pager
 * moves through setPage and setPageSize and then calls load. An EventBus subscription lets other
 * parts force a reload, and it is dropped when the bar is disposed.
 */
package com.allerex.filter;

import com.allerex.collection.InvoiceCollection;
import com.allerex.event.EventBus;
import com.allerex.listener.UpdateListener;
import com.allerex.ui.CheckedDropDown;
import com.allerex.ui.Element;
import com.allerex.ui.ElementSupplier;
import com.pfcomponents.common.widgets.ButtonEx;
import com.zenvetec.e2500.ui.Activator;
import com.zenvetec.e2500.ui.TableView;

import dominio.Category;
import dominio.Constants;
import dominio.Invoice;
import dominio.InvoiceFilter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * The invoice filters above TableView: text, state, dates and categories. load() reads the filtered
 * page into TableView and posts the count ("INVOICE_COUNT") and page ("INVOICE_PAGE") for the
 * footer; "INVOICE_NEEDS_UPDATE" loads again. A filter change goes back to page 1.
 */
public final class FilterBar extends Composite {

    private static final String[] STATES = {null, Constants.FACTURA_AUTORIZADA, Constants.FACTURA_CANCELADA,
                                            Constants.FACTURA_ERROR, Constants.FACTURA_GUARDADA};
    /**
     * Set only by create; each create replaces it.
     */
    private static FilterBar instance;

    /**
     * A single filter object, overwritten field by field on every load.
     */
    private final InvoiceFilter filter = new InvoiceFilter();
    private final Text text;
    private final Combo state;
    private final Button byDate;
    private final DateTime from;
    private final DateTime to;
    private final CheckedDropDown <Category> categories;
    private int page = 1;
    private int pageSize = 50;
    private int count;

    /**
     * The constructor is private, so this is the way to build a bar, and it records the instance
     * that getInstance returns.
     */
    public static FilterBar create (Composite parent) {
        instance = new FilterBar (parent);
        return instance;
    }

    public static FilterBar getInstance() {
        return instance;
    }

    private FilterBar (Composite parent) {
        super (parent, SWT.NONE);
        setBackground (Activator.getDefault().getColorRegistry().get ("background"));
        setBackgroundMode (SWT.INHERIT_FORCE);
        setLayout (new GridLayout (6, false));
        // Shared by every filter control: any change goes back to page 1 before querying.
        Listener changed = e -> {
            page = 1;
            load();
        };

        new Label (this, SWT.NONE).setText ("Buscar:");
        text = new Text (this, SWT.BORDER | SWT.SEARCH);
        text.setMessage ("Serie, folio, UUID o cliente");
        text.setLayoutData (new GridData (SWT.FILL, SWT.CENTER, true, false));
        // SWT.Modify fires on every text change, so each keystroke runs a new query.
        text.addListener (SWT.Modify, changed);
        new Label (this, SWT.NONE).setText ("Estado:");
        state = new Combo (this, SWT.READ_ONLY);
        state.setItems ("Todos", "Autorizada", "Cancelada", "Error", "Guardada");
        // Selected before the listener is attached, so building the bar triggers no load.
        state.select (0);
        state.addListener (SWT.Selection, changed);

        ButtonEx categoryButton = new ButtonEx (this, SWT.DROP_DOWN);
        categoryButton.setText ("Categor\u00edas");
        categoryButton.setImage (Activator.getDefault().getImageRegistry().get ("Filtros"));
        categoryButton.setLayoutData (new GridData (SWT.FILL, SWT.CENTER, false, false, 2, 1));
        // The first element has id 0 and no Category object. Its key can therefore sit in the
        // selection next to real category ids, and load passes all of them as the category filter.
        categories = new CheckedDropDown <Category> (categoryButton, new ElementSupplier <Category>() {
            public ArrayList <Element <Category>> getElements() {
                ArrayList <Element <Category>> elements = new ArrayList <> ();
                elements.add (new Element <Category> (0, "Sin categor\u00eda", null));
                for (Category c : Category.findAll()) {
                    elements.add (new Element <Category> (c.getId(), c.getName(), c));
                }
                return elements;
            }
        });
        // Checking or unchecking a category reloads through the same reset-to-page-1 listener.
        categories.addListener (changed);

        byDate = new Button (this, SWT.CHECK);
        byDate.setText ("Desde:");
        // The checkbox switches the date range on or off. Changing a date while it is unchecked
        // still reloads, but both bounds stay null.
        byDate.addListener (SWT.Selection, changed);
        from = new DateTime (this, SWT.DATE | SWT.DROP_DOWN);
        from.addListener (SWT.Selection, changed);
        new Label (this, SWT.NONE).setText ("Hasta:");
        to = new DateTime (this, SWT.DATE | SWT.DROP_DOWN);
        to.addListener (SWT.Selection, changed);

        // One local object is used for subscribe and for the dispose-time unsubscribe, so the
        // removal matches the subscription.
        UpdateListener update = new UpdateListener() {
            public void run (Object data) {
                load();
            }
        };
        EventBus.INSTANCE.subscribe ("INVOICE_NEEDS_UPDATE", update);
        addDisposeListener (e -> EventBus.INSTANCE.unsubscribe ("INVOICE_NEEDS_UPDATE", update));
    }

    /** Reads the current page of invoices that meet the filters into TableView. */
    public void load() {
        filter.text = text.getText();
        // getSelectionIndex returns -1 when nothing is selected; Math.max maps that to entry 0,
        // meaning no state filter.
        filter.state = STATES[Math.max (0, state.getSelectionIndex())];
        // from starts at 00:00 of its chosen day. to is shifted one day forward, so its bound
        // falls at the start of the day after the one shown.
        filter.from = byDate.getSelection() ? date (from, 0) : null;
        filter.to = byDate.getSelection() ? date (to, 1) : null;
        // No checked category means null, which sets no category filter. Otherwise the selected
        // keys are copied into a new set.
        filter.categories = categories.selected.isEmpty() ? null : new HashSet <Integer> (categories.selected.keySet());

        // Runs synchronously on the calling thread. invoices.total becomes the count reported to
        // the footer.
        InvoiceCollection <Invoice> invoices = Invoice.query (filter, page, pageSize);
        count = invoices.total;
        TableView.getInstance().setInvoices (invoices);
        EventBus.INSTANCE.post ("INVOICE_COUNT", count);
        EventBus.INSTANCE.post ("INVOICE_PAGE", page);
    }

    private static Date date (DateTime widget, int addDays) {
        Calendar calendar = Calendar.getInstance();
        // clear zeroes every field, including the time of day; without it the current hour would
        // leak into the bound.
        calendar.clear();
        // SWT's DateTime months run 0 to 11 like Calendar's, so the month passes straight through.
        // The lenient Calendar rolls day 31 + 1 over to day 1 of the next month.
        calendar.set (widget.getYear(), widget.getMonth(), widget.getDay() + addDays);
        return calendar.getTime();
    }

    public int getCount() {
        return count;
    }

    /**
     * Only stores the page; load must follow to query it.
     */
    public void setPage (int page) {
        this.page = page;
    }

    public void setPageSize (int pageSize) {
        this.pageSize = pageSize;
    }
}
