/*
 * Opens and owns a single client to an FTP or GridFTP server. The client type comes from the URL
 * protocol, and the shared service configuration sets authorization, data-channel authentication
 * and the wait timeout. open replaces any existing client and close releases it. If setup fails,
 * any partly built client is closed and a QCGException is thrown.
 */
package org.solneno.broker.transfer.service.engine.connections;

import org.apache.log4j.Logger;
import org.globus.ftp.DataChannelAuthentication;
import org.globus.ftp.FTPClient;
import org.globus.ftp.GridFTPClient;
import org.globus.gsi.gssapi.auth.HostAuthorization;
import org.globus.gsi.gssapi.auth.NoAuthorization;
import org.ietf.jgss.GSSCredential;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.shared.errors.QCGErrors;
import org.solneno.broker.transfer.physical.gridftp.QCGFTPClient;
import org.solneno.broker.transfer.service.ServiceConfig;
import org.solneno.broker.transfer.url.QCGURL;
import org.solneno.broker.transfer.url.URLStorage;

public class FTPConnection {
	
	protected static Logger logger = Logger.getLogger(FTPConnection.class);
		
	private QCGFTPClient client = null;
	
	private static ServiceConfig config = ServiceConfig.getInstance();
	
	/**
	 * An instance holds at most one client, because reopening first closes the previous one.
	 */
	public void open(QCGURL url, GSSCredential credential) throws QCGException {
		// if exists, close previous connection
		if (client != null)
			close();
		
		// Keeps the library client from before it is wrapped, so the catch block can still close
		// it if setup fails before client is assigned.
		FTPClient raw = null;
		try {
			// create proper FTPClient
			URLStorage.Protocol proto = url.getProtocol();
			
			if ((proto == URLStorage.Protocol.gsiftp) || (proto == URLStorage.Protocol.gridftp)) {
				GridFTPClient gClient = 
					new GridFTPClient(url.getHost(), url.getFinalPort());
				raw = gClient;
				
				// With "none" the server is neither authorized nor authenticated. Otherwise host
				// authorization is set and the credential is used to authenticate.
				if (config.getGridftpAuth().equalsIgnoreCase("none")) {
					logger.debug("no authorizing to GSIFTP server");
					gClient.setAuthorization(new NoAuthorization());
				}
				else {
					gClient.setAuthorization(new HostAuthorization(null));
					gClient.authenticate(credential);
				}
				
				if (config.getGridftpDcauth().equalsIgnoreCase("none")) {
					gClient.setDataChannelAuthentication(DataChannelAuthentication.NONE);
				}
				else {
					gClient.setDataChannelAuthentication(DataChannelAuthentication.SELF);
				}
				gClient.setMode(3);
				client = new QCGFTPClient(url.getHost(), url.getFinalPort(), gClient);
			}
			else if (proto == URLStorage.Protocol.ftp) {
				FTPClient fClient = new FTPClient(url.getHost(), url.getFinalPort());
				raw = fClient;
				if ((url.getUser() != null) || (url.getPwd() != null)) {
					fClient.authorize(url.getUser() != null ? url.getUser() : "", 
							url.getPwd() != null ? url.getPwd() : "");
				}
				fClient.setMode(2);
				client = new QCGFTPClient(url.getHost(), url.getFinalPort(), fClient);								
			}
			
			// For a protocol other than gsiftp, gridftp or ftp, client stays null, so this call
			// throws and the catch reports it as a connection failure.
			client.getClient().setType(1);
			client.getClient().setUseAllo(true);
				
			// The configured timeout is in seconds and is converted to milliseconds. Zero or a
			// negative value leaves the library's wait settings unchanged.
			if (config.getGridftpTimeout() > 0) {
				client.getClient().setClientWaitParams(config.getGridftpTimeout()*1000, 2000);
			}

		} catch (Exception ex) {
			// A wrapped client is released through close(). A client that was built but not yet
			// wrapped is closed directly, and any error from that is only logged, so the original
			// failure is what gets reported.
			if (client != null)
				close();
			else if (raw != null) {
				try {
					raw.close();
				} catch (Exception closeEx) {
					logger.debug("closing unfinished connection failed: " + closeEx);
				}
			}
			throw new QCGException(QCGErrors.GENERAL.GRIDFTP_SITE, 
					"Failed to connect to " + url.getHost() + ":" + url.getPort() + ": " + ex);
		}
	}
	
	public void close() {		
		if (client != null) {
			logger.debug("closing connection to [" + client.getClient().getHost() + "]");
			client.close();
			// Clearing the field makes isOpen false and makes a second close a no-op.
			client = null;
		}
	}
	
	public boolean isOpen() {
		return client != null ? true : false;
	}
	
	public QCGFTPClient getClient() {
		return client;
	}	
}
