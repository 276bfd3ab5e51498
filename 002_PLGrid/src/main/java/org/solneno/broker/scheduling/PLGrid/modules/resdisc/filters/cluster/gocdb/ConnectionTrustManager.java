/*
 * Builds the JVM's default X509 trust manager once in the constructor and forwards the
 * accepted-issuer list and both chain checks to it, so it accepts exactly what the default trust
 * store accepts.
 */
package org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.cluster.gocdb;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager of the plain HTTPS connection to GOCDB: it validates certificate chains against
 * the certificates that the JVM trusts.
 */
public class ConnectionTrustManager implements X509TrustManager
{
	/**
	 * Delegate for all three methods; this class adds no checks of its own.
	 */
	private final X509TrustManager trusted;

	public ConnectionTrustManager()
	{
		try
		{
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory load the JVM's default trust store.
			factory.init((KeyStore) null);
			// Takes the first manager and casts it, which assumes the default algorithm returns an
			// X509TrustManager first.
			trusted = (X509TrustManager) factory.getTrustManagers()[0];
		}
		catch (GeneralSecurityException ex)
		{
			// A failure here makes construction throw an unchecked exception, so no instance
			// exists without a delegate.
			throw new IllegalStateException(ex);
		}
	}

	public X509Certificate[] getAcceptedIssuers()
	{
		return trusted.getAcceptedIssuers();
	}

	/**
	 * Throws CertificateException exactly when the default manager rejects the chain.
	 */
	public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException
	{
		trusted.checkClientTrusted(certs, authType);
	}

	public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException
	{
		trusted.checkServerTrusted(certs, authType);
	}
}
