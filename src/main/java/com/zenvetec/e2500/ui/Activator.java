/*
 * Manages the plug-in's life cycle and hands out the shared UI resources that the rest of the
 * interface looks up by string key. The running instance is published through a static field
 * between start and stop, so getDefault is only useful inside that window. The color and font
 * registries are built on first request by their getters, each filled once by its initialize
 * method. The image registry is built by the inherited getImageRegistry, which calls
 * initializeImageRegistry once on first use. Images are described by bundle-relative paths, and
 * each is only loaded when its key is first fetched.
 */
package com.zenvetec.e2500.ui;

import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin {
	
	/**
	 * Null until getFontRegistry first runs; from then on the same registry, with the keys added
	 * by initializeFontRegistry, is returned for the life of this instance.
	 */
	private FontRegistry fontRegistry;
	/**
	 * Null until getColorRegistry first runs; after that it always holds the keys added by
	 * initializeColorRegistry.
	 */
	private ColorRegistry colorRegistry;

	// The plug-in ID
	public static final String PLUGIN_ID = "com.zenvetec.e2500";

	// The shared instance
	private static Activator plugin;
	
	/**
	 * The constructor
	 */
	public Activator() {
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		// The superclass start runs first, and only then is this instance published, so getDefault
		// never hands out an instance whose bundle start has not completed.
		super.start(context);
		plugin = this;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		// Cleared before the superclass stops, so getDefault returns null from here on; callers
		// must handle null both before start and after stop.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 * 
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		// Null outside the window between start and stop.
		return plugin;
	}

	/**
	 * Returns an image descriptor for the image file at the given
	 * plug-in relative path
	 * 
	 * @param path the path
	 * @return the image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		// Resolves path against the root of the bundle named by PLUGIN_ID. Every image key in
		// initializeImageRegistry gets its descriptor through this method.
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}
	
	/**
	 * Builds the registry on the first call and fills it before returning, so any caller sees all
	 * keys from initializeColorRegistry. The no-argument ColorRegistry binds to the display of the
	 * calling thread, so the first call belongs on the UI thread.
	 */
	public ColorRegistry getColorRegistry() {
		if (colorRegistry == null) {
			colorRegistry = new ColorRegistry();
			initializeColorRegistry(colorRegistry);
		}
		return colorRegistry;
	}

	/**
	 * Lazily create the font registry.
	 */
	public FontRegistry getFontRegistry() {
		// Works like getColorRegistry: one registry, created and filled on the first call. The
		// no-argument FontRegistry also binds to the current thread's display, so the first call
		// belongs on the UI thread.
		if (fontRegistry == null) {
			fontRegistry = new FontRegistry();
			initializeFontRegistry(fontRegistry);
		}
		return fontRegistry;
	}
	
	 /**
     * Customize the font registry 
     */
    protected void initializeFontRegistry(FontRegistry registry) {
    	// A single key. The height of 8 is in points, and SWT.NORMAL means neither bold nor
    	// italic. The registry creates the Font itself the first time get("defaultFont") is
    	// called.
    	registry.put("defaultFont", new FontData[] { new FontData("Tahoma", 8, SWT.NORMAL) });
    }
    
    /**
     * Customize the color registry
     */
    protected void initializeColorRegistry(ColorRegistry registry){
    	// Only RGB triples are stored, with each channel in 0..255. ColorRegistry creates the
    	// matching Color the first time a key is fetched, and put replaces any earlier value under
    	// the same key.
    	registry.put("background", new RGB(223, 233, 245));
    	// This is the same triple as background, so an unselected gradient starts from the plain
    	// background color.
    	registry.put("backgroundGradientTop", new RGB(223, 233, 245));
    	// The bottom is 40 lower than the top on every channel (223-183, 233-193, 245-205), giving
    	// a darker lower edge with the same tint.
    	registry.put("backgroundGradientBottom", new RGB(183, 193, 205));
    	// The selected pair is neutral gray. The fall from 153 to 93 is 60 on each channel,
    	// steeper than the unselected pair's 40.
    	registry.put("backgroundGradientTopSelected", new RGB(153, 153, 153));
    	registry.put("backgroundGradientBottomSelected", new RGB(93, 93, 93));
    	// This is darker than any gradient color above; no gradient key shares it.
    	registry.put("toolbarSeparator", new RGB(66, 66, 66));
    	}
    
    /**
     * Initialize image registry
     */
    @Override
	protected void initializeImageRegistry(ImageRegistry registry) {
		// Keeps whatever the superclass registers; the keys below are added to the same registry.
		super.initializeImageRegistry(registry);
		
		// ImageRegistry.put throws IllegalArgumentException when a key is already in use. Every
		// key in this method must therefore be distinct, or the exception stops the registrations
		// that follow it.
		registry.put("Factura_Img", getImageDescriptor("icons/alt_window_16.gif.gif"));
		registry.put("InfoAction", getImageDescriptor("icons/info_action.png"));
		// Several actions register two keys: the base name, and the same name with Disable
		// appended. Callers choose between the two images by key.
		registry.put("InfoActionDisable", getImageDescriptor("icons/info_action_disable.png"));
		registry.put("CorreoAction", getImageDescriptor("icons/correo_action.png"));
		registry.put("CorreoActionDisable", getImageDescriptor("icons/correo_action_disable.png"));
		registry.put("FacturaNuevaAction", getImageDescriptor("icons/nuevaFactura_action.png"));
		registry.put("DeleteAction", getImageDescriptor("icons/delete_action.png"));
		registry.put("DeleteActionDisable", getImageDescriptor("icons/delete_action_disable.png"));
		registry.put("RetryAction", getImageDescriptor("icons/retry_action.png"));
		registry.put("RetryActionDisable", getImageDescriptor("icons/retry_action_disable.png"));
		registry.put("FacturaSection", getImageDescriptor("icons/factura_section.png"));
		registry.put("ClienteSection", getImageDescriptor("icons/cliente_section.png"));
		registry.put("ProductoSection", getImageDescriptor("icons/producto_section.png"));
		registry.put("NuevoClienteAction", getImageDescriptor("icons/nuevoCliente_action.png"));
		registry.put("EditarAction", getImageDescriptor("icons/editarContacto_action.png"));
		registry.put("EditarActionDisable", getImageDescriptor("icons/editarContacto_action_disable.png"));
		registry.put("NuevoProductoAction", getImageDescriptor("icons/editarProducto_action.png"));
		registry.put("CertificadoAction", getImageDescriptor("icons/certificado_action.png"));
		registry.put("EditarEmisorAction", getImageDescriptor("icons/editarEmisor_action.png"));
		registry.put("EditarLogoAction", getImageDescriptor("icons/editarLogo_action.gif"));
		registry.put("ConfigurarSerieAction", getImageDescriptor("icons/configurarSerie_action.png"));
		registry.put("ConfigurarDivisaAction", getImageDescriptor("icons/configurarDivisa_action.png"));
		registry.put("SalvarAction", getImageDescriptor("icons/salvar_action.png"));
		// Keys and file names do not follow one pattern, as EmitirFacturaAction and
		// emitirFactura_Action.png show, so a key cannot be derived from a path. Look up the exact
		// string registered here.
		registry.put("EmitirFacturaAction", getImageDescriptor("icons/emitirFactura_Action.png"));
		registry.put("VistaPreviaAction", getImageDescriptor("icons/vistaPrevia_Action.png"));
		registry.put("LogoEdifactMx", getImageDescriptor("icons/logo_edifactmx.png"));
		registry.put("LogoEdifactMxHD", getImageDescriptor("icons/logo_edifactmx_hd.png"));
		registry.put("certificadoHeader", getImageDescriptor("icons/certificado_header.png"));
		registry.put("editarEmisorHeader", getImageDescriptor("icons/editarEmisor_header.png"));
		registry.put("editarLogoHeader", getImageDescriptor("icons/editarlogo_header.png"));
		registry.put("categoriaHeader", getImageDescriptor("icons/categoria_header.png"));
		registry.put("clienteHeader", getImageDescriptor("icons/cliente_header.png"));
		registry.put("infoHeader", getImageDescriptor("icons/info_header.png"));
		registry.put("correoHeader", getImageDescriptor("icons/correo_header.png"));
		registry.put("divisasHeader", getImageDescriptor("icons/divisas_header.png"));
		registry.put("productosHeader", getImageDescriptor("icons/productos_header.png"));
		registry.put("agregarProductoFacturaAction", getImageDescriptor("icons/agregarProductoFactura_action.png"));
		registry.put("eliminarProductoFacturaAction", getImageDescriptor("icons/eliminarProductoFactura_action.png"));
		registry.put("editarProductoFacturaAction", getImageDescriptor("icons/editarProductoFactura_Action.png"));
		registry.put("agregarProductosHeader", getImageDescriptor("icons/agregarProductos_header.png"));
		registry.put("clienteIconoTb", getImageDescriptor("icons/clienteIcono_Tb.png"));
		registry.put("productoIconoTb", getImageDescriptor("icons/productoIcono_Tb.png"));
		registry.put("facturaIconoTb", getImageDescriptor("icons/facturaIcono_Tb.png"));
		registry.put("facturaEditandoseIconoTb", getImageDescriptor("icons/facturaEditandoseIcono_Tb.png"));
		registry.put("facturaProcesandoIconoTb", getImageDescriptor("icons/facturaProcesandoIcono_Tb.png"));
		registry.put("down_arrow", getImageDescriptor("icons/down_arrow.png"));
		registry.put("clientesEditarHeader", getImageDescriptor("icons/clientesEditar_header.png"));
		registry.put("clientesEliminarHeader", getImageDescriptor("icons/clientesEliminar_header.png"));
		registry.put("productoEditarHeader", getImageDescriptor("icons/productoEditar_header.png"));
		registry.put("productoEliminarHeader", getImageDescriptor("icons/productoEliminar_header.png"));
		registry.put("clientesNuevoHeader", getImageDescriptor("icons/clientesNuevo_header.png"));
		
		// Botones del visor PDF
		registry.put("cerrarVistaPreviaAction", getImageDescriptor("icons/cerrarVistaPrevia_Action.png"));
		registry.put("ajustarAnchoAction", getImageDescriptor("icons/ajustarAncho_Action.png"));
		registry.put("cienPorcientoAction", getImageDescriptor("icons/cienPorciento_Action.png"));
		registry.put("encajarPaginaAction", getImageDescriptor("icons/encajarPagina_Action.png"));
		registry.put("slide", getImageDescriptor("icons/slide.png"));
		// The zoom controls register three keys per image: a plain one, one with Hover appended
		// and one with Pressed appended, each pointing to its own file.
		registry.put("minusZoom", getImageDescriptor("icons/minusZoom.png"));
		registry.put("plusZoom", getImageDescriptor("icons/plusZoom.png"));
		registry.put("slideHover", getImageDescriptor("icons/slide_hover.png"));
		registry.put("minusZoomHover", getImageDescriptor("icons/minusZoom_hover.png"));
		registry.put("plusZoomHover", getImageDescriptor("icons/plusZoom_hover.png"));
		registry.put("slidePressed", getImageDescriptor("icons/slide_pressed.png"));
		registry.put("minusZoomPressed", getImageDescriptor("icons/minusZoom_pressed.png"));
		registry.put("plusZoomPressed", getImageDescriptor("icons/plusZoom_pressed.png"));
		registry.put("lineSlide", getImageDescriptor("icons/lineSlide.png"));		
		registry.put("siguientePagina", getImageDescriptor("icons/siguientePagina.png"));
		registry.put("anteriorPagina", getImageDescriptor("icons/anteriorPagina.png"));
		registry.put("primeraPagina", getImageDescriptor("icons/primeraPagina.png"));
		registry.put("ultimaPagina", getImageDescriptor("icons/ultimaPagina.png"));
		// The page navigation images have only a Hover variant beside the plain key; no Pressed
		// key is registered for them.
		registry.put("siguientePaginaHover", getImageDescriptor("icons/siguientePaginaHover.png"));
		registry.put("anteriorPaginaHover", getImageDescriptor("icons/anteriorPaginaHover.png"));
		registry.put("primeraPaginaHover", getImageDescriptor("icons/primeraPaginaHover.png"));
		registry.put("ultimaPaginaHover", getImageDescriptor("icons/ultimaPaginaHover.png"));
		
		// Keys ending in 16 sit beside base action keys of the same stem, such as DeleteAction and
		// DeleteAction16. The same action can therefore be fetched under a second key with a
		// different file.
		registry.put("DeleteAction16", getImageDescriptor("icons/delete_action_16.png"));
		registry.put("CorreoAction16", getImageDescriptor("icons/correo_action_16.png"));
		registry.put("RetryAction16", getImageDescriptor("icons/retry_action_16.png"));
		registry.put("InfoAction16", getImageDescriptor("icons/info_action_16.png"));
		registry.put("CategorizarAction", getImageDescriptor("icons/categorizar_action.png"));
		registry.put("CategorizarAction16", getImageDescriptor("icons/categorizar_action16.png"));
		//factura inbox
		registry.put("FacturaPendiente", getImageDescriptor("icons/factura_pendiente.png"));
		// The four invoice status keys share the Factura prefix, so a caller can map each status
		// to its image by key.
		registry.put("FacturaAutorizada", getImageDescriptor("icons/factura_autorizada.png"));
		registry.put("FacturaBorrador", getImageDescriptor("icons/factura_borrador.png"));
		registry.put("FacturaError", getImageDescriptor("icons/factura_error.png"));
		
		registry.put("VerPdfAction", getImageDescriptor("icons/verPdf_Action.png"));
		registry.put("VerXmlAction", getImageDescriptor("icons/verXml_action.png"));
		registry.put("ImprimirAction", getImageDescriptor("icons/imprimir_Action.png"));
		
		// These keys and their files follow no common suffix, so callers must use each string
		// exactly as written here.
		registry.put("MesesIconoTree", getImageDescriptor("icons/mesesIconoTree.png"));
		registry.put("ArchivadasTree", getImageDescriptor("icons/archivadasTree.png"));
		registry.put("CarpetaGenerica", getImageDescriptor("icons/carpetaGenerica.png"));
		registry.put("FacturasActualesInbox", getImageDescriptor("icons/facturasActualesInbox.png"));
		registry.put("TodosProductos", getImageDescriptor("icons/todosProductos.png"));
		
		registry.put("ExportarAction", getImageDescriptor("icons/exportar_action.png"));
		registry.put("ExportarActionDisable", getImageDescriptor("icons/exportar_action_disable.png"));
		registry.put("FacturaConfigAction", getImageDescriptor("icons/facturaConfig_action.png"));
		registry.put("ExportarAction16", getImageDescriptor("icons/exportar_action16.png"));
		registry.put("TodosClientes", getImageDescriptor("icons/todosClientes.png"));
		
		registry.put("VistaCFDIAction", getImageDescriptor("icons/vistaCFDI_Action.png"));
		registry.put("BuscarHolder", getImageDescriptor("icons/buscar_holder.png"));
		registry.put("VistaCFDIActionDisable", getImageDescriptor("icons/vistaCFDI_Action_disable.png"));
		registry.put("VistaCFDIAction16", getImageDescriptor("icons/vistaCFDI_Action16.png"));
		registry.put("Filtros", getImageDescriptor("icons/filtros.png"));
		
		registry.put("ExportarListaAction", getImageDescriptor("icons/exportarLista_action.png"));
		registry.put("PdfExportIcon", getImageDescriptor("icons/pdfExport_icon.png"));
		registry.put("ExcelExportIcon", getImageDescriptor("icons/excelExport_icon.png"));
		
		registry.put("FacturaConfigHeader", getImageDescriptor("icons/facturaConfig_header.png"));
		registry.put("ConfigurarSerieHeader", getImageDescriptor("icons/configurarSerie_header.png"));
		registry.put("ExportarListaHeader", getImageDescriptor("icons/exportarLista_header.png"));
		
		registry.put("SinCategoria", getImageDescriptor("icons/sinCategoria.png"));

		// Dialogos de aviso
		registry.put("TaskDialogHeader.png", getImageDescriptor("icons/TaskDialog_header.png.png"));
		registry.put("ErrorTaskCorreo.png", getImageDescriptor("icons/errorTaskCorreo.png"));
		registry.put("ErrorTaskInvoice.png", getImageDescriptor("icons/errorTaskInvoice.png.png"));
		registry.put("IconoTaskShell", getImageDescriptor("icons/iconoTaskShell.png"));
		
		registry.put("CancelarAction", getImageDescriptor("icons/cancelar_action.png"));
		registry.put("CancelarActionDisable", getImageDescriptor("icons/cancelar_action_disable.png"));
		registry.put("CancelarAction16", getImageDescriptor("icons/cancelar_action16.png"));
		registry.put("EliminarHeader", getImageDescriptor("icons/eliminar_header.png"));
		
		registry.put("VolverFacturacion", getImageDescriptor("icons/volver_facturacion.png"));
		registry.put("clearFilter", getImageDescriptor("icons/clearFilter.png"));
		registry.put("cancelarHeader", getImageDescriptor("icons/cancelar_header.png"));
		
		registry.put("backupHeader", getImageDescriptor("icons/backupHeader.png"));
		registry.put("backupIcon", getImageDescriptor("icons/backupIcon.png"));
		registry.put("backupAction", getImageDescriptor("icons/backupAction.png"));
		registry.put("restoreIcon", getImageDescriptor("icons/restoreIcon.png"));
		registry.put("restoreAction", getImageDescriptor("icons/restoreAction.png"));
		registry.put("facturaConfigTemplateAction", getImageDescriptor("icons/facturaConfigTemplate_action.png"));
		registry.put("dummy16", getImageDescriptor("icons/dummy16.png"));
		registry.put("used16", getImageDescriptor("icons/used16.png"));
		registry.put("parcialidadesIcon", getImageDescriptor("icons/parcialidadesIcon.png"));
		
		registry.put("updateAction", getImageDescriptor("icons/updateAction.png"));
		registry.put("updateHeader", getImageDescriptor("icons/actualizacion_header.png"));
		registry.put("taxAction", getImageDescriptor("icons/taxAction.png"));
		registry.put("taxIcon", getImageDescriptor("icons/taxIcon.png"));
		
		registry.put("InformacionExtraAction", getImageDescriptor("icons/informacion_extra_action.png"));
		
		registry.put("FtpConfigAction", getImageDescriptor("icons/ftpConfigAction.png"));
		registry.put("MailConfigAction", getImageDescriptor("icons/mailConfigAction.png"));
		registry.put("UsersAction", getImageDescriptor("icons/usersAction.png"));
		registry.put("PagareAction", getImageDescriptor("icons/pagareAction.png"));
		registry.put("FtpHeader", getImageDescriptor("icons/ftpHeader.png"));
		registry.put("MailHeader", getImageDescriptor("icons/mailHeader.png"));
		registry.put("UsersHeader", getImageDescriptor("icons/usersHeader.png"));
		registry.put("PagareHeader", getImageDescriptor("icons/pagareHeader.png"));
		registry.put("StampconfigHeader", getImageDescriptor("icons/stampconfigHeader.png"));
		
		// Rich text images
		registry.put("RichTextBold", getImageDescriptor("icons/richtext_bold.png"));
		registry.put("RichTextBulletList", getImageDescriptor("icons/richtext_bulletlist.png"));
		registry.put("RichTextChangeColor", getImageDescriptor("icons/richtext_changecolor.png"));
		registry.put("RichTextCopy", getImageDescriptor("icons/richtext_copy.png"));
		registry.put("RichTextCut", getImageDescriptor("icons/richtext_cut.png"));
		registry.put("RichTextErase", getImageDescriptor("icons/richtext_erase.png"));
		registry.put("RichTextItalic", getImageDescriptor("icons/richtext_italic.png"));
		registry.put("RichTextPaste", getImageDescriptor("icons/richtext_paste.png"));
		registry.put("RichTextStrikeout", getImageDescriptor("icons/richtext_strikeout.png"));
		registry.put("RichTextUnderline", getImageDescriptor("icons/richtext_underline.png"));
		
		registry.put("StampConfigAction", getImageDescriptor("icons/stampconfig_action.png"));
		
		registry.put("RefreshAction", getImageDescriptor("icons/refreshAction.png"));
		
		// This is a two-key pair; the caller picks one key or the other.
		registry.put("GreenCircle", getImageDescriptor("icons/green_circle.png"));
		registry.put("RedCircle", getImageDescriptor("icons/red_circle.png"));
		
		registry.put("licenseAction", getImageDescriptor("icons/licenseconfig_action.png"));
		// These are the last registrations. Any key added below them must still be unique across
		// the whole method.
		registry.put("licenseHeader", getImageDescriptor("icons/licenseconfigHeader.png"));
	}

}
