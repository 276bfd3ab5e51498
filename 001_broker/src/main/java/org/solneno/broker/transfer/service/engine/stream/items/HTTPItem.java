/*
 * Implements a read-only TransferItem for HTTP, HTTPS and other URL schemes the JVM can open. Only
 * getInputStream, getPath and isDirectory do work. The write and directory operations throw
 * IllegalArgumentException, so an HTTP URL can be a file source but not a destination. One
 * SSLContext is shared by all instances for HTTPS sockets.
 */
package org.solneno.broker.transfer.service.engine.stream.items;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.globus.net.GSIHttpURLConnection;
import org.solneno.broker.transfer.service.engine.stream.TransferContext;
import org.solneno.broker.transfer.url.QCGURL;

public class HTTPItem implements TransferItem {
	private URL url;

	private static SSLContext sslContext = null;

	public HTTPItem(QCGURL url, TransferContext ctx) throws Exception {
		// http and https get explicit JDK protocol handlers; any other protocol uses whatever
		// handler the URL class finds for it.
		switch (url.getProtocol()) {
			case https:
				this.url = new URL(null, url.toURLString(), new sun.net.www.protocol.https.Handler());
				break;
			case http:
				this.url = new URL(null, url.toURLString(), new sun.net.www.protocol.http.Handler());
				break;
			default:
				this.url = new URL(url.toURLString());
		}
	}

	@Override
	public TransferItem getChild(String child) throws Exception {
		throw new IllegalArgumentException("operation not supported");
	}

	@Override
	public OutputStream getOutputStream() throws Exception {
		throw new IllegalArgumentException("operation not supported");
	}

	@Override
	public InputStream getInputStream() throws Exception {
		URLConnection connection = url.openConnection();

		// HTTPS connections get the shared socket factory, while a GSI HTTP connection instead has
		// its authorization and delegation type set.
		if (connection instanceof HttpsURLConnection) {
			HttpsURLConnection httpsConn = (HttpsURLConnection) connection;
			httpsConn.setSSLSocketFactory(getSocketFactory());
		} else if (connection instanceof GSIHttpURLConnection) {
			GSIHttpURLConnection gsiConn = (GSIHttpURLConnection) connection;
			gsiConn.setAuthorization(null);
			gsiConn.setDelegationType(1);
		}

		// Redirects are followed for every HttpURLConnection, including HTTPS, before the stream
		// is opened.
		if (connection instanceof HttpURLConnection) {
			HttpURLConnection httpConn = (HttpURLConnection) connection;
			httpConn.setInstanceFollowRedirects(true);
		}

		return connection.getInputStream();
	}

	@Override
	public void finishTransfer() {
		// do nothing
	}

	@Override
	public String getPath() throws Exception {
		return this.url.getPath();
	}

	@Override
	public boolean exists() throws Exception {
		throw new IllegalArgumentException("operation not supported");
	}

	@Override
	public boolean mkdir() throws Exception {
		throw new IllegalArgumentException("operation not supported");
	}

	@Override
	public boolean isDirectory() throws Exception {
		// Always false, so Operations copies an HTTP source as a single file and never calls list.
		return false;
	}

	@Override
	public String[] list() throws Exception {
		throw new IllegalArgumentException("operation not supported");
	}

	@Override
	public void close() {
		// do nothing
	}

	/**
	 * Synchronized so that concurrent first calls build only one context; later calls reuse it and
	 * return its factory.
	 */
	public static final synchronized SSLSocketFactory getSocketFactory() throws Exception {
		if (sslContext == null) {
			sslContext = SSLContext.getInstance("SSL");

			// default trust managers of the JVM
			sslContext.init(null, null, new SecureRandom());
		}

		return sslContext.getSocketFactory();
	}
}
