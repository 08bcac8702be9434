/*
 * Three outcomes: sent, failed, or failed on authentication.
 */
package servicios;

/** Outcome of sending invoices by e-mail (CfdiHelper.sendInvoiceEmail). */
public enum MailStatus {
	SENT, ERROR, ERROR_AUTH
}
