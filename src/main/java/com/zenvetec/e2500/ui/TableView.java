/*
 * Eclipse view that lists invoices in a grid under a filter bar, and keeps a static reference to
 * the most recently constructed instance. The constructor subscribes three EventBus listeners that
 * add, drop or remove invoices in the shared collection and refresh the grid; dispose unsubscribes
 * the same listener objects. createPartControl builds the layout, columns, providers, selection
 * handling, actions and context menu, and setInvoices later swaps the collection shown. open and
 * close keep at most one InvoiceWindow per ERP folio, and executeCommand runs workbench commands
 * with this view as trigger.
 */
package com.zenvetec.e2500.ui;

import com.allerex.app.MainWindow;
import com.allerex.collection.InvoiceCollection;
import com.allerex.dialog.MessageDialog;
import com.allerex.event.EventBus;
import com.allerex.filter.FilterBar;
import com.allerex.invoice.InvoiceWindow;
import com.allerex.listener.UpdateListener;
import com.allerex.mode.ViewMode;
import com.pfcomponents.grid.TreeListColumn;
import com.pfcomponents.grid.TreeListView;
import com.pfcomponents.grid.enums.SelectionType;
import com.pfcomponents.grid.jface.TreeListTableViewer;

import dominio.Constants;
import dominio.Invoice;
import dominio.factura.FacturaUtils;

import java.util.Arrays;
import java.util.HashMap;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.services.IEvaluationService;

public class TableView extends ViewPart {

    /**
     * Created in createPartControl and null before that. The event listeners and setInvoices
     * dereference it.
     */
    TreeListTableViewer table;
    /**
     * Supplied through setInvoices. The event listeners change this collection directly and then
     * refresh the table.
     */
    InvoiceCollection <Invoice> invoices;

    private UpdateListener invoiceAddedListener;
    private UpdateListener invoiceEditedListener;
    private UpdateListener invoiceRemovedListener;

    private FilterBar filterBar;
    /**
     * Overwritten by each constructor call, so getInstance returns the most recently constructed
     * view, or null if none has been constructed.
     */
    private static TableView instance = null;

    /**
     * Open invoice windows keyed by ERP folio. open adds an entry and close removes it, so a folio
     * maps to at most one window.
     */
    private HashMap <String, InvoiceWindow> openWindows = new HashMap <> ();

    public static TableView getInstance() {
        return instance;
    }

    /**
     * If a window already exists for the same ERP folio, this activates its shell; otherwise it
     * builds a window whose view mode follows the invoice state.
     */
    public final void open (Invoice invoice) {
        if (openWindows.containsKey (invoice.getFolioErp())) {
            openWindows.get (invoice.getFolioErp()).getWindow().getShell().setActive();
            return;
        }

        InvoiceWindow window;

        // Cancelled invoices open in CANCELLED mode, saved ones in SAVED mode, and any other state
        // in mode 0. getState must not return null.
        if (invoice.getState().equals (Constants.FACTURA_CANCELADA)) {
            window = new InvoiceWindow (new ViewMode (ViewMode.CANCELLED), invoice);
        } else if (invoice.getState().equals (Constants.FACTURA_GUARDADA)) {
            window = new InvoiceWindow (new ViewMode (ViewMode.SAVED), invoice);
        } else {
            window = new InvoiceWindow (new ViewMode (0), invoice);
        }

        // The window is registered before show, so a second open for the same folio activates it
        // instead of creating another.
        openWindows.put (invoice.getFolioErp(), window);
        window.show();
    }

    /**
     * This only forgets the window, so the next open for this folio creates a new one.
     */
    public final void close (Invoice invoice) {
        openWindows.remove (invoice.getFolioErp());
    }

    /**
     * Subscribing happens at construction, before createPartControl. The listeners use table and
     * invoices, so events must arrive only after both are set.
     */
    public TableView() {
        instance = this;

        this.invoiceAddedListener = new UpdateListener() {
            public final void run (Object data) {
                // The payload must be an Invoice.
                Invoice invoiceAdded = (Invoice) data;
                invoices.add (invoiceAdded);
                table.refresh();
            }
        };

        this.invoiceEditedListener = new UpdateListener() {
            public final void run (Object data) {
                Invoice invoiceChanged = (Invoice) data;
                // A null payload skips the collection and only refreshes the table. An invoice for
                // which invoices.matches returns false is removed.
                if (invoiceChanged != null) {
                    if (!invoices.matches (invoiceChanged)) {
                        invoices.remove (invoiceChanged);
                    }
                }
                table.refresh();
            }
        };

        this.invoiceRemovedListener = new UpdateListener() {
            public final void run (Object data) {
                // Accepts either one Invoice or an Invoice array. Any other payload, including
                // null, only refreshes the table.
                if (data instanceof Invoice) {
                    Invoice invoiceRemoved = (Invoice) data;
                    invoices.remove (invoiceRemoved);
                } else if (data instanceof Invoice[]) {
                    Invoice[] invoicesRemoved = (Invoice[]) data;
                    // Arrays.asList gives removeAll a list view of the array.
                    invoices.removeAll (Arrays.asList (invoicesRemoved));
                }

                table.refresh();
            }
        };

        // These topic names must match the ones publishers post. dispose unsubscribes the same
        // three.
        EventBus.INSTANCE.subscribe ("INVOICE_ADDED", invoiceAddedListener);
        EventBus.INSTANCE.subscribe ("INVOICE_EDITED", invoiceEditedListener);
        EventBus.INSTANCE.subscribe ("INVOICE_REMOVE", invoiceRemovedListener);
    }

    public void createPartControl (Composite parent) {
        Composite composite = new Composite (parent, 4);

        composite.setLayout (new FormLayout());

        table = new TreeListTableViewer (composite, SWT.NONE);
        filterBar = FilterBar.create (composite);

        // The filter bar is pinned to the top at full width with a fixed height of 80 pixels.
        FormData filterBarLayout = new FormData();
        filterBarLayout.top = new FormAttachment (0);
        filterBarLayout.height = 80;
        filterBarLayout.left = new FormAttachment (0);
        filterBarLayout.right = new FormAttachment (100);
        filterBar.setLayoutData (filterBarLayout);

        FormData tableLayout = new FormData();
        // Attaching to the filter bar control puts the table's top at the bar's bottom edge, and
        // the table fills the rest of the space down to the bottom.
        tableLayout.top = new FormAttachment (filterBar);
        tableLayout.bottom = new FormAttachment (100);
        tableLayout.left = new FormAttachment (0);
        tableLayout.right = new FormAttachment (100);
        table.getControl().setLayoutData (tableLayout);

        TreeListView tlv = table.getTable();
        // The grid is read-only, shows no group box or row header, and selects whole rows.
        tlv.setAllowEdit (false);
        tlv.setShowGroupbox (false);
        tlv.setShowRowHeader (false);
        tlv.setSelectionType (SelectionType.Row);

        tlv.setFont (Activator.getDefault().getFontRegistry().get ("defaultFont"));
        tlv.setRenderer (new InvoiceRenderer());

        // Columns are created in display order. The first is a 1-pixel blank column and the second
        // a 30-pixel mark column; neither can be moved or resized.
        TreeListColumn emptyColumn = new TreeListColumn (tlv);
        emptyColumn.setText ("");
        emptyColumn.setWidth (1);
        emptyColumn.setAllowReorder (false);
        emptyColumn.setAllowResize (false);

        TreeListColumn markColumn = new TreeListColumn (tlv);
        markColumn.setText (" ");
        markColumn.setWidth (30);
        markColumn.setAllowReorder (false);
        markColumn.setAllowResize (false);

        TreeListColumn serieFolioColumn = new TreeListColumn (tlv);
        serieFolioColumn.setText ("Serie - Folio");
        serieFolioColumn.setWidth (75);
        serieFolioColumn.setAllowEdit (true);

        TreeListColumn folioErpColumn = new TreeListColumn (tlv);
        folioErpColumn.setText ("Folio ERP");
        folioErpColumn.setWidth (65);
        folioErpColumn.setAllowEdit (true);

        TreeListColumn fechaColumn = new TreeListColumn (tlv);
        fechaColumn.setText ("Fecha");
        fechaColumn.setWidth (75);
        fechaColumn.setAllowEdit (true);

        TreeListColumn uuidColumn = new TreeListColumn (tlv);
        uuidColumn.setText ("UUID");
        uuidColumn.setWidth (210);

        TreeListColumn clienteColumn = new TreeListColumn (tlv);
        clienteColumn.setText ("Cliente");
        clienteColumn.setWidth (180);

        TreeListColumn etiquetaColumn = new TreeListColumn (tlv);
        etiquetaColumn.setText ("Etiqueta");
        etiquetaColumn.setWidth (85);

        TreeListColumn importeColumn = new TreeListColumn (tlv);
        importeColumn.setText ("Importe");
        importeColumn.setWidth (110);

        TreeListColumn extraColumn = new TreeListColumn (tlv);
        extraColumn.setText ("");
        extraColumn.setWidth (30);

        table.setLabelProvider (new FacturaLabelProvider());
        table.setContentProvider (new FacturaContentProvider());

        // Here invoices holds whatever setInvoices last stored, which is null if it has not run
        // yet. setInvoices sets the input again later.
        table.setInput (invoices);

        // Rows are ordered by InvoiceComparator.
        table.setComparator (new InvoiceComparator());

        table.addSelectionChangedListener (new ISelectionChangedListener() {

            // Each selection change first disables all four toolbar actions and this view's four
            // actions, then enables some of them from the new selection, so none stays enabled
            // from an earlier selection.
            public void selectionChanged (SelectionChangedEvent event) {
                MainWindow window = MainWindow.instance;
                window.invoiceToolbar.viewAction.setEnabled (false);
                window.invoiceToolbar.infoAction.setEnabled (false);
                window.invoiceToolbar.emailAction.setEnabled (false);
                window.invoiceToolbar.saveAction.setEnabled (false);

                emailAction.setEnabled (false);
                infoAction.setEnabled (false);
                saveAction.setEnabled (false);
                viewAction.setEnabled (false);

                if (!event.getSelection().isEmpty()) {
                    ISelection selection = event.getSelection();

                    if (selection instanceof StructuredSelection) {

                        boolean anyDisplayable = false;
                        StructuredSelection structuredSelection = (StructuredSelection) selection;
                        Object[] selectionArray = structuredSelection.toArray();

                        // Save is enabled if any selected invoice passes esMostrable, and the loop
                        // stops at the first one found. Example: selecting A then B where only B
                        // passes enables save, while view depends on A alone and stays disabled.
                        for (Object obj: selectionArray) {
                            // Each selected element must be an Invoice.
                            Invoice invoice = (Invoice) obj;

                            if (FacturaUtils.INSTANCE.esMostrable (invoice)) {
                                anyDisplayable = true;
                                break;
                            }
                        }

                        // Info, view and email are decided by the first selected invoice only.
                        Invoice selected = (Invoice) structuredSelection.getFirstElement();
                        if (anyDisplayable) {
                            window.invoiceToolbar.saveAction.setEnabled (true);
                            saveAction.setEnabled (true);
                        }

                        // This check enables the toolbar's emailAction but not this view's
                        // emailAction, which is enabled only by the esMostrable check below.
                        if (FacturaUtils.INSTANCE.tieneInformacion (selected)) {
                            window.invoiceToolbar.infoAction.setEnabled (true);
                            window.invoiceToolbar.emailAction.setEnabled (true);
                            infoAction.setEnabled (true);
                        }

                        if (FacturaUtils.INSTANCE.esMostrable (selected)) {
                            window.invoiceToolbar.viewAction.setEnabled (true);
                            window.invoiceToolbar.emailAction.setEnabled (true);
                            viewAction.setEnabled (true);
                            emailAction.setEnabled (true);
                        }

                    }

                }
                // The redraw also runs for empty selections.
                MainWindow.instance.invoicePanel.redraw();
            }
        });

        // Double-click handling goes to InvoiceDoubleClickListener, which is given this view.
        table.addDoubleClickListener (new InvoiceDoubleClickListener (this));

        // The actions are created after the selection listener is added. The listener reads these
        // fields only when a selection event fires.
        emailAction = new EmailAction (this, "Enviar por Correo");
        emailAction.setImageDescriptor (ImageDescriptor.createFromImage (
                                            Activator.getDefault().getImageRegistry().get ("CorreoAction16")));

        infoAction = new InfoAction (this, "Información");
        infoAction.setImageDescriptor (ImageDescriptor.createFromImage (
                                           Activator.getDefault().getImageRegistry().get ("InfoAction16")));

        viewAction = new ViewAction (this, "Ver Documento");
        viewAction.setImageDescriptor (ImageDescriptor.createFromImage (
                                           Activator.getDefault().getImageRegistry().get ("VistaCFDIAction16")));

        saveAction = new SaveAction (this, "Guardar en archivos");
        saveAction.setImageDescriptor (ImageDescriptor.createFromImage (
                                           Activator.getDefault().getImageRegistry().get ("ExportarAction16")));

        // This category submenu is handed to ContextMenuListener. Remove-all-when-shown empties it
        // before each display, so CategoryMenuListener refills it every time.
        MenuManager menuManager = new MenuManager ("Categorias",
                ImageDescriptor.createFromImage (Activator.getDefault().getImageRegistry().get ("CategorizarAction16")), "cat");
        menuManager.setRemoveAllWhenShown (true);
        menuManager.addMenuListener (new CategoryMenuListener());

        MenuManager contextMenu = new MenuManager ();
        // The context menu is likewise emptied before each display and rebuilt by
        // ContextMenuListener.
        contextMenu.setRemoveAllWhenShown (true);
        contextMenu.addMenuListener (new ContextMenuListener (this, menuManager));

        Menu menu = contextMenu.createContextMenu (table.getControl());
        table.getControl().setMenu (menu);
        // Registering with the table as selection provider exposes the menu to workbench menu
        // contributions.
        this.getSite().registerContextMenu (contextMenu, table);

        // Email and info start disabled until a selection enables them.
        emailAction.setEnabled (false);
        infoAction.setEnabled (false);

        // The filter bar loads last, once the table, providers and listeners exist.
        filterBar.load();
    }

    public void setFocus() {
    }

    /**
     * Unsubscribes the listener instances created in the constructor. The static instance field
     * still points at this view afterwards.
     */
    public void dispose() {
        super.dispose();

        EventBus.INSTANCE.unsubscribe ("INVOICE_ADDED", invoiceAddedListener);
        EventBus.INSTANCE.unsubscribe ("INVOICE_EDITED", invoiceEditedListener);
        EventBus.INSTANCE.unsubscribe ("INVOICE_REMOVE", invoiceRemovedListener);
    }

    /**
     * createPartControl must have run first, because table is dereferenced here. This replaces
     * both the collection the listeners change and the table input.
     */
    public final void setInvoices (InvoiceCollection <Invoice> invoices) {
        this.invoices = invoices;
        table.setInput (invoices);
    }

    /**
     * Returns null before createPartControl has run.
     */
    public final TreeListTableViewer getTable() {
        return this.table;
    }

    // Runs a workbench command with this view as trigger and the current evaluation state as context.
    void executeCommand (String commandId) {
        ICommandService commandService = PlatformUI.getWorkbench().getService (ICommandService.class);
        IEvaluationService evaluationService = PlatformUI.getWorkbench()
                                               .getService (IEvaluationService.class);
        try {
            Command command = commandService.getCommand (commandId);
            // Runs with an empty parameter map. Failures such as an undefined, disabled or
            // unhandled command are printed and shown to the user.
            command.executeWithChecks (new ExecutionEvent (command, new HashMap <> (), this, evaluationService.getCurrentState()));
        } catch (Exception e) {
            e.printStackTrace();
            MessageDialog alert = new MessageDialog (getSite().getShell());
            alert.setTitle ("Error");
            // String.valueOf turns a null exception message into the text "null" instead of
            // failing.
            alert.setMessage (String.valueOf (e.getMessage()));
            alert.open();
        }
    }

    /**
     * These actions are created in createPartControl and read by the selection listener registered
     * there; they are package-visible to classes in this package.
     */
    Action emailAction;
    Action infoAction;
    Action viewAction;
    Action saveAction;

}
