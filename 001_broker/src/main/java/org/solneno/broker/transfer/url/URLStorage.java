/*
 * Parsed parts of a transfer URL, held in public mutable fields that handlers read and may change.
 * The string constructor parses with java.net.URI and maps the scheme to a Protocol by exact
 * constant name. toURI rebuilds a URI from the current field values.
 */
package org.solneno.broker.transfer.url;

import java.net.URI;
import java.net.URISyntaxException;

public class URLStorage {
	
	public static enum Protocol { 
		http, 
		https, 
		httpg, 
		gridftp, 
		gsiftp, 
		ftp, 
		irods, 
		file,
		local,
		qcglocal,
	};
	
	public Protocol protocol;
	public String user;
	public String pwd;
	public String host;
	public String path;
	public int port;
	
	
	public URLStorage( Protocol protocol ) {
		this.protocol = protocol;
	}
	
	public URLStorage( String url  ) throws URISyntaxException {
		URI uri = new URI( url );
		// A string with no scheme, such as /tmp/data, is treated as a local path.
		if ( uri.getScheme() == null )
			protocol = Protocol.local;
		else
			try {
			// valueOf is case-sensitive, so a scheme such as HTTP is rejected as unknown.
			protocol = Protocol.valueOf(uri.getScheme( ));
			} catch ( Exception ex ) {
				throw new URISyntaxException( uri.getScheme( ), "unknown protocol" );
			}
		user = uri.getUserInfo();
		user = pwd = null;
		String userInfo = uri.getUserInfo();
		if ( userInfo != null ) {
			// The split is at the first colon: bob:pa:ss gives user bob and password pa:ss.
			int idx = userInfo.indexOf( ':' );
			if ( idx > -1 ) {
				if ( idx < userInfo.length()  )
					pwd = userInfo.substring( idx+1 );
				user = userInfo.substring( 0, idx );
			} else
				user = userInfo;
		}
		host = uri.getHost();
		path = uri.getPath();
		port = uri.getPort();	
	}

	public URI toURI() throws URISyntaxException {
		String userInfo = null;
		if ( user != null ) {
			userInfo = user;
			if ( pwd != null )
				userInfo += ":" + pwd;
		}
		// Port -1 makes the URI omit the port, and this constructor quotes characters that are
		// illegal in each component.
		return new URI( protocol.name(), userInfo, host, port, path, null, null);
	}

	
}
