/*
 * Shared constants: the program version, the invoice state strings stored in factura.estado, and
 * the currency format used for amounts.
 */
package dominio;

import java.text.DecimalFormat;

public final class Constants {
	/** Program version; the version table of the data store holds the same one. */
	public static final String VERSION = "1.0.0";

	/** Invoice states (factura.estado). */
	public static final String FACTURA_AUTORIZADA = "AUTORIZADA";
	public static final String FACTURA_CANCELADA = "CANCELADA";
	public static final String FACTURA_ERROR = "ERROR";
	public static final String FACTURA_GUARDADA = "GUARDADA";

	/** Amounts: up to 30 digits with 2 decimals, e.g. $1,234.50. */
	public static final DecimalFormat MONETARY_FORMAT30DOT2 = new DecimalFormat("$#,##0.00");

	/**
	 * The private constructor keeps the class from being instantiated; it only holds constants.
	 */
	private Constants() {
	}
}
