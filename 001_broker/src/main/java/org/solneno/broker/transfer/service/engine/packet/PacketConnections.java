/*
 * Keeps a per-packet pool of connections opened with the packet's credential. getConnection hands
 * out an idle connection to the same IP address, or opens a new one. Callers return a connection
 * with releaseConnection or discard it with removeConnection, and removeAll empties the pool when
 * the packet ends. The list is guarded by synchronizing on it, and the idle flag is cleared inside
 * that lock, so two callers cannot take the same connection.
 */
package org.solneno.broker.transfer.service.engine.packet;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.ietf.jgss.GSSCredential;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.transfer.service.engine.connections.Connection;
import org.solneno.broker.transfer.service.engine.connections.HostName;
import org.solneno.broker.transfer.url.QCGURL;

public class PacketConnections {
	
	private static Logger logger = Logger.getLogger(PacketConnections.class);
	
	// certificate associated with packet 
	private GSSCredential credential = null;
	
	// dn of certificate associated with packet
	private String dn;
	
	private List<Connection> connections = new LinkedList<Connection>();
	
	public PacketConnections(GSSCredential credential) {
		assert(credential != null);
		
		this.credential = credential;
		
		try {
			this.dn = this.credential.getName().toString();
		}
		catch (Exception ex) {
			// The DN appears only in log messages here, so a name that cannot be read just becomes
			// "UNKNOWN".
			this.dn = "UNKNOWN";
		}
	}
					
	public Connection getConnection(QCGURL url) throws QCGException {
		logger.debug("locking connection to [" + url.getHost() + "] for user [" + dn + "] ...");
		
		Connection c = findIdleConnection(url);
		
		if (c != null) {
			logger.debug("found idle connection to [" + url.getHost() + "] for user [" + dn + "]");
			
			// check if connection is opened and not older than 30 sec
			if (System.currentTimeMillis()-c.getLastUsed() > 30000) {
				removeConnection(c);
				c = null;
			}
		}		
	
		// and create new connection ...
		if (c == null) {
			c = createNewConnection(url);			
		}
		
		return c;
	}
	
	/**
	 * Only marks the connection idle. It stays open and listed for the next request.
	 */
	public void releaseConnection(Connection c) {
		logger.debug("releasing connection to [" + c.getUrl().getHost() + "] for user [" + dn + "]");
		c.setIdle(true);
	}
		
	public void removeConnection(Connection c) {
		logger.debug("removing connection to [" + c.getUrl().getHost() + "] for user [" + dn + "]");
		c.close();
		
		// Uses an identity comparison, so exactly this instance is removed.
		synchronized (connections) {
			Iterator<Connection> it = connections.iterator();
			while (it.hasNext()) {
				if (it.next() == c) {
					it.remove();
					break;
				}
			}			
		}		
	}
	
	public void removeAll() {		
		logger.debug("removing all connections from packet ...");
		synchronized(connections) {
			for (Connection c : connections) {
				if (!c.isIdle()) {
					logger.warn("found not idle connection [" + c.getUrl().getHost() + "] after packet finish");
				}
				else {
					c.close();
				}
			}
			connections.clear();
		}
	}
	
	/**
	 * The connection is opened before it is listed, so if open throws, the pool never holds it. A
	 * new connection is handed out already marked busy.
	 */
	private Connection createNewConnection(QCGURL url) throws QCGException {
		logger.debug("creating new connection to [" + url.getHost() + "] for user [" + dn + "]");
		
		Connection c = new Connection(url);
		c.open(credential);
		c.setIdle(false);
		
		synchronized(connections) {
			connections.add(c);
		}
		return c;		
	}
	
	private Connection findIdleConnection(QCGURL url) {
		String ipAddress = HostName.getIpAddress(url.getHost());
		
		synchronized(connections) {
			for (Connection c : connections) {
				// Matching uses only the resolved IP address, compared case-insensitively.
				if (c.isIdle() && ipAddress.equalsIgnoreCase(c.getIpAddress())) {
					c.setIdle(false);
					return c;
				}
			}
		}
		return null;
	}
}
