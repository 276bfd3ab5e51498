/*
 * Represents an iRODS location in a URLStorage and works out a zone name from the path when it is
 * constructed. fromURI passes the storage through unchanged. toURLString rebuilds an irods URL
 * with optional user, password and port, followed by the unaltered path. getItem gives the URL to
 * an IRODSItem.
 */
package org.solneno.broker.transfer.url.handlers;

import org.solneno.broker.transfer.service.engine.stream.TransferContext;
import org.solneno.broker.transfer.service.engine.stream.items.IRODSItem;
import org.solneno.broker.transfer.service.engine.stream.items.TransferItem;
import org.solneno.broker.transfer.url.QCGURL;
import org.solneno.broker.transfer.url.URLStorage;

public class QCGIrodsURL extends QCGURL {
	private final static String PROTOCOL = "irods";
	private final static int DEFAULT_PORT = 1247;
	private String zoneName;

	public QCGIrodsURL(URLStorage storage) {
		super(storage);
		// The search starts at index 1 to skip the leading '/'. Example: "/zone/home/f" gives idx
		// 5 and zone "zone". With no second slash the whole path is kept, leading '/' included, so
		// "/zone" stays "/zone". A null path throws NullPointerException.
		int idx = storage.path.indexOf('/', 1);
		if ( idx > -1 ) {
			zoneName = storage.path.substring(1, idx);
		} else {
			zoneName = storage.path;
		}
	}

	@Override
	public int getDefaultPort() {
		return DEFAULT_PORT;
	}

	public static QCGIrodsURL fromURI(URLStorage storage)
	{
		return new QCGIrodsURL(storage);
	}

	@Override
	public String toURLString() {
		StringBuilder builder = new StringBuilder();
		builder.append(PROTOCOL);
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
		
		if (storage.port > -1) {
			builder.append(':');
			builder.append(storage.port);
		}
		
		// The path follows the host or port directly and carries its own leading '/'.
		builder.append(storage.path);

		return builder.toString();
	}
	
	public String getZoneName() {
		return zoneName;
	}
	
	@Override
    public TransferItem getItem(TransferContext ctx) throws Exception {
        return new IRODSItem(this, ctx);
	}
}
