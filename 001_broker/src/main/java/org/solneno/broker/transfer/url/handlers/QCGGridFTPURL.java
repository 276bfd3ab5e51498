/*
 * Represents a GridFTP or plain FTP location held in a URLStorage, and chooses between the two by
 * the storage's protocol. Instances come either from fromURI, which strips the first character of
 * the path, or from the host/port/path constructors, which always create gridftp storage.
 * toURLString rebuilds the URL with optional credentials and port, and getItem passes the URL to
 * an FTPItem.
 */
package org.solneno.broker.transfer.url.handlers;

import java.net.URISyntaxException;

import org.solneno.broker.transfer.service.engine.stream.TransferContext;
import org.solneno.broker.transfer.service.engine.stream.items.FTPItem;
import org.solneno.broker.transfer.service.engine.stream.items.TransferItem;
import org.solneno.broker.transfer.url.QCGURL;
import org.solneno.broker.transfer.url.URLStorage;

public class QCGGridFTPURL extends QCGURL
{
    private final static String GRIDFTP_PROTOCOL = "gridftp";
    private final static String FTP_PROTOCOL = "ftp";
	private final static int DEFAULT_FTP_PORT = 21;
	private final static int DEFAULT_GRIDFTP_PORT = 2811;

	public QCGGridFTPURL(URLStorage storage)
	{
		super(storage);
	}	
	
	public QCGGridFTPURL(String host, String path) throws URISyntaxException
	{
		this(host, DEFAULT_GRIDFTP_PORT, path);
	}
	
	/**
	 * The path is stored as given. toURLString puts a '/' before it, so a path passed with a
	 * leading '/' renders with two.
	 */
	public QCGGridFTPURL(String host, int port, String path) throws URISyntaxException
	{
	    super(new URLStorage(URLStorage.Protocol.gridftp));
		storage.host = host;
		storage.port = port;
		storage.path = path;
	}
	
	@Override
	public int getDefaultPort() {
		if (isRawFtp()) 
			return DEFAULT_FTP_PORT;
		else
			return DEFAULT_GRIDFTP_PORT;
	}
	
	public static QCGGridFTPURL fromURI(URLStorage storage)
	{
	    // A null path is kept as it is; only a present path loses its first character.
	    if (storage.path != null) {
    		//remove the leading '/' from the path taken from the url
    		storage.path = storage.path.substring(1);
	    }
	    
		return new QCGGridFTPURL(storage);
	}

	@Override
	public String toURLString() {
		StringBuilder builder = new StringBuilder();
		if (isRawFtp())
			builder.append(FTP_PROTOCOL);
		else
			builder.append(GRIDFTP_PROTOCOL);
		builder.append("://");
		if (storage.user != null) {
			builder.append(storage.user);

			if (storage.pwd != null) {
				builder.append(':');
				builder.append(storage.pwd);
			}
			builder.append('@');
		}
		
		builder.append(storage.host);

		// A port of -1 or below is left out of the URL.
		if (storage.port > -1) {
			builder.append(':');
			builder.append(storage.port);
		}
		
		builder.append("/");
		builder.append(storage.path);

		return builder.toString();
	}
	
	@Override
    public TransferItem getItem(TransferContext ctx) throws Exception {
        return new FTPItem(this, ctx);
    }
	
	/**
	 * Only the ftp protocol selects the ftp scheme and port 21; any other value means gridftp.
	 */
	private boolean isRawFtp() {
	    return storage.protocol == URLStorage.Protocol.ftp;
	}
}
