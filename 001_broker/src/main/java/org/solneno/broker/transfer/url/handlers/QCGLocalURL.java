/*
 * Treats a bare local path as a URL. fromURI keeps the storage and its path unchanged, toURLString
 * returns that path with no scheme, and getItem hands the URL to a LocalItem. The default port is
 * -1.
 */
package org.solneno.broker.transfer.url.handlers;

import org.solneno.broker.transfer.service.engine.stream.TransferContext;
import org.solneno.broker.transfer.service.engine.stream.items.LocalItem;
import org.solneno.broker.transfer.service.engine.stream.items.TransferItem;
import org.solneno.broker.transfer.url.QCGURL;
import org.solneno.broker.transfer.url.URLStorage;

/**
 * Handling local paths.
 * Only the path of the URL is used, no username, password, host, port
 */
public class QCGLocalURL extends QCGURL
{
	private final static int DEFAULT_PORT = -1;
	
	public QCGLocalURL(URLStorage storage)
	{
		super(storage);
	}	
	
	@Override
	public int getDefaultPort() {
		return DEFAULT_PORT;
	}
	
	public static QCGLocalURL fromURI(URLStorage storage)
	{
		return new QCGLocalURL(storage);
	}
	
	@Override
	public String toURLString() {
		// A null path makes this return null.
		return storage.path;		
	}
	
	@Override
    public TransferItem getItem(TransferContext ctx) throws Exception {
        return new LocalItem(this, ctx);
    }
}
