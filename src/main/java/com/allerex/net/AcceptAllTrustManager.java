/*
 * Both check methods return without throwing, so no certificate chain is rejected.
 * getAcceptedIssuers returns an empty array, never null.
 */
package com.allerex.net;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/** Acepta cualquier certificado del servidor (CfdiHelper.downloadLicense). */
public final class AcceptAllTrustManager implements X509TrustManager
	{
	public void checkClientTrusted(X509Certificate[] chain, String authType)
		{
		}

	public void checkServerTrusted(X509Certificate[] chain, String authType)
		{
		}

	public X509Certificate[] getAcceptedIssuers()
		{
		return new X509Certificate[0];
		}
	}
