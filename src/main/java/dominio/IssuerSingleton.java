/*
 * Caches the issuer from Issuer.load on first use; synchronized methods keep getIssuer and
 * refreshIssuer from interleaving.
 */
package dominio;

/** The stored issuer: null while none is stored. refreshIssuer reads it again. */
public enum IssuerSingleton {
	INSTANCE;

	private Issuer issuer;

	public synchronized Issuer getIssuer() {
		if (issuer == null)
			issuer = Issuer.load();
		return issuer;
	}

	public synchronized void refreshIssuer() {
		issuer = Issuer.load();
	}
}
