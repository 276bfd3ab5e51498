/*
 * Wraps one FTP or GridFTP connection together with its target URL, the host's resolved IP
 * address, an idle flag and a last-use timestamp. A per-packet pool uses these values to pick a
 * connection it can reuse and to drop one that has gone stale.
 */
package org.solneno.broker.transfer.service.engine.connections;

import org.ietf.jgss.GSSCredential;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.transfer.url.QCGURL;

public class Connection extends FTPConnection {
	
	private QCGURL url;
	private String ipAddress;
	private boolean idle;
	private long lastUsedTime;
	
	public Connection(QCGURL url) {
		super();
		assert(url != null);
		this.url = url;
		// The IP is resolved once, through HostName's cache, and is null if the lookup failed.
		this.ipAddress = HostName.getIpAddress(url.getHost());
		
		this.idle = true;
		logger.debug("new connection to host [" + url.getHost() + ":" + 
				url.getPort() + "] created");
		
		// Every constructor call, open and noop refreshes the timestamp, which the pool compares
		// against its age limit.
		lastUsed();
	}
	
	public void open(GSSCredential credential) throws QCGException {
		long timer = System.currentTimeMillis();
		super.open(this.url, credential);
		logger.debug("opened connection to host [" + this.url.getHost() + ":" +
				this.url.getPort() + "] in " +
				(System.currentTimeMillis()-timer)/1000.0);
		lastUsed();
	}
	
	public QCGURL getUrl() {
		return url;
	}
	
	public String getIpAddress() {
		return ipAddress;
	}

	public boolean isIdle() {
		return idle;
	}

	public void setIdle(boolean idle) {
		this.idle = idle;
	}
	
	public long getLastUsed() {
		return lastUsedTime;
	}

	/**
	 * Sends an FTP NOOP as a keep-alive only while a client exists. Any failure closes the
	 * connection, so isOpen turns false, and the timestamp is refreshed either way.
	 */
	public void noop() {
		try {
			if (getClient() != null) {
				logger.debug("sending NOOP to [" + url.getHost() + ":" 
						+ url.getPort() + "]");
				
				getClient().getClient().quote("NOOP");
			}
		}
		catch(Exception ex) {
			logger.warn("failed to sustain connection (will close connection): " + ex, ex);
			this.close();
		}
		lastUsed();
	}
	
	/**
	 * sets times of last usage of this connection
	 */
	private void lastUsed() {
		this.lastUsedTime = System.currentTimeMillis();
	}
	
}
