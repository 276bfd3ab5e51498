/*
 * Base class for transfer endpoint URLs. parseURL splits the string into a URLStorage and hands it
 * to the handler subclass for its protocol. All getters read that shared storage object.
 * Subclasses supply the default port, the printed URL form and the TransferItem that performs I/O
 * for a given TransferContext.
 */
package org.solneno.broker.transfer.url;

import java.net.URISyntaxException;

import org.apache.log4j.Logger;
import org.solneno.broker.transfer.service.engine.stream.TransferContext;
import org.solneno.broker.transfer.service.engine.stream.items.TransferItem;
import org.solneno.broker.transfer.url.handlers.QCGFileURL;
import org.solneno.broker.transfer.url.handlers.QCGGridFTPURL;
import org.solneno.broker.transfer.url.handlers.QCGHTTPURL;
import org.solneno.broker.transfer.url.handlers.QCGIrodsURL;
import org.solneno.broker.transfer.url.handlers.QCGLocalURL;

public abstract class QCGURL {

	protected static Logger logger = Logger
			.getLogger(QCGURL.class);
	
	protected URLStorage storage;
	
	
	public static QCGURL parseURL( String url ) throws URISyntaxException {
		
		URLStorage storage = new URLStorage( url );
		
		// Every current Protocol constant has a case, and unknown schemes are already rejected in
		// the URLStorage constructor, so the default branch only fires if a constant is added
		// without a case here.
		switch ( storage.protocol ) {
			case http:
			case https:
			case httpg:
				return QCGHTTPURL.fromURI( storage );
			case gridftp:
			case gsiftp:
			case ftp:
				return QCGGridFTPURL.fromURI( storage );
			case irods:
				return QCGIrodsURL.fromURI( storage );
			case file:
				return QCGFileURL.fromURI( storage );
			case qcglocal:
			case local:
				return QCGLocalURL.fromURI( storage );
			default:
				throw new URISyntaxException( storage.protocol.name(), "protocol not supported" );
		}
		
	}
	
	public QCGURL( URLStorage storage ) {
		this.storage = storage;
	}

	
	public URLStorage.Protocol getProtocol() {
		return storage.protocol;
	}
	
	public String getProtocolName() {
		return storage.protocol.name( );
	}
	
	public abstract int getDefaultPort();
	
	public String getHost() {
		return storage.host;
	}
	
	/**
	 * Returns the raw value, which is -1 when the URL gave no port; use getFinalPort to connect.
	 */
	public int getPort() {
		return storage.port;
	}
	
	public int getFinalPort() {
		int port = storage.port;
		if ( port == -1 )
			port = getDefaultPort();
		return port;
	}
	
	public String getPath() {
		return storage.path;
	}
	
	public String getUser() {
		return storage.user;
	}
	
	public String getPwd() {
		return storage.pwd;
	}
	
	public abstract String toURLString();

	public abstract TransferItem getItem( TransferContext context ) throws Exception; 
	
	/**
	 * toString delegates to toURLString, so string concatenation in log messages prints the
	 * subclass's URL form.
	 */
	@Override
	public String toString() {
		return toURLString();		
	}
	
	/**
	 * Plain ftp counts as FTP here but not as GSI FTP in isGSIFtp below.
	 */
	public boolean isFtp() {
		URLStorage.Protocol proto = getProtocol();
		return proto == URLStorage.Protocol.ftp || proto == URLStorage.Protocol.gridftp || proto == URLStorage.Protocol.gsiftp;
	}
	
	public boolean isGSIFtp() {
		URLStorage.Protocol proto = getProtocol();
		return proto == URLStorage.Protocol.gridftp || proto == URLStorage.Protocol.gsiftp;
	}
	
}
