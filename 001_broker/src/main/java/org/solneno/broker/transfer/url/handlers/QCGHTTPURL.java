/*
 * Wraps a URLStorage for http, https or httpg locations. fromURI passes the storage through
 * unchanged, so the parsed path keeps its leading '/'. toURLString writes protocol, host, an
 * optional port and that path, and getItem hands the URL to an HTTPItem.
 */
package org.solneno.broker.transfer.url.handlers;

import org.solneno.broker.transfer.service.engine.stream.TransferContext;
import org.solneno.broker.transfer.service.engine.stream.items.HTTPItem;
import org.solneno.broker.transfer.service.engine.stream.items.TransferItem;
import org.solneno.broker.transfer.url.QCGURL;
import org.solneno.broker.transfer.url.URLStorage;

public class QCGHTTPURL extends QCGURL {
	private final static int DEFAULT_HTTP_PORT = 80;
	private final static int DEFAULT_HTTPS_PORT = 443;
	private final static int DEFAULT_HTTPG_PORT = 8443;
	
	public QCGHTTPURL(URLStorage storage)
	{
		super(storage);
	}

	@Override
	public int getDefaultPort() {
		// Any protocol other than https or httpg, http included, falls back to port 80.
		switch (storage.protocol) {
		case https:
			return DEFAULT_HTTPS_PORT;
		case httpg:
			return DEFAULT_HTTPG_PORT;
		case http:
		default:
			return DEFAULT_HTTP_PORT;
		}
	}

	public static QCGHTTPURL fromURI(URLStorage storage)
	{
		return new QCGHTTPURL(storage);
	}

	@Override
	public String toURLString() {
		StringBuilder builder = new StringBuilder();
		builder.append(storage.protocol);
		builder.append("://");
		
		builder.append(storage.host);

		if (storage.port > -1) {
			builder.append(':');
			builder.append(storage.port);
		}
		
		builder.append(storage.path);

		return builder.toString();
	}
	
	@Override
    public TransferItem getItem(TransferContext ctx) throws Exception {
	    return new HTTPItem(this, ctx);
	}
}
