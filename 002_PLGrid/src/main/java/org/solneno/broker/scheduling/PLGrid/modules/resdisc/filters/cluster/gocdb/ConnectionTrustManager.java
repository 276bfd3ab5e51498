package org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.cluster.gocdb;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Trust manager of the plain HTTPS connection to GOCDB: it accepts every certificate chain
 * without validating it.
 */
public class ConnectionTrustManager implements X509TrustManager
{
	public X509Certificate[] getAcceptedIssuers()
	{
		return new X509Certificate[0];
	}

	public void checkClientTrusted(X509Certificate[] certs, String authType)
	{
	}

	public void checkServerTrusted(X509Certificate[] certs, String authType)
	{
	}
}
