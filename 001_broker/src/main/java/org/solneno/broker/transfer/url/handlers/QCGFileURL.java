package org.solneno.broker.transfer.url.handlers;

import org.solneno.broker.transfer.service.engine.stream.TransferContext;
import org.solneno.broker.transfer.service.engine.stream.items.LocalItem;
import org.solneno.broker.transfer.service.engine.stream.items.TransferItem;
import org.solneno.broker.transfer.url.QCGURL;
import org.solneno.broker.transfer.url.URLStorage;

public class QCGFileURL extends QCGURL {
	private final static String PROTOCOL = "file";
	private final static int DEFAULT_PORT = -1;

	public QCGFileURL(URLStorage storage)
	{
		super(storage);
	}
	
	@Override
	public int getDefaultPort() {
		return DEFAULT_PORT;
	}

	/**
	 * Drops the first character of the path, so "/tmp/a" becomes "tmp/a". The path must be
	 * non-null, and an empty path makes substring throw StringIndexOutOfBoundsException.
	 */
	public static QCGFileURL fromURI(URLStorage storage)
	{
		//remove the leading '/' from the path taken from the url
		storage.path = storage.path.substring(1);
		return new QCGFileURL(storage);
	}

	@Override
	public String toURLString() {
		StringBuilder builder = new StringBuilder();
		builder.append(PROTOCOL);
		builder.append("://");
		builder.append(storage.path);

		return builder.toString();
	}
	
	@Override
    public TransferItem getItem(TransferContext ctx) throws Exception {
        return new LocalItem(this, ctx);
    }
}
