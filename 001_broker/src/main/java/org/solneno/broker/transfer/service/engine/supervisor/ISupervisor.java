package org.solneno.broker.transfer.service.engine.supervisor;

import java.util.Map;

public interface ISupervisor {
	/**
	 * Reserve resources for one connections if they are available. Note for the last
	 * connection the limit can be achieved or exceeded.
	 * 
	 * @param userDn - dn of the user owning the connection
	 * @param hostName - hostname to read data from/write to
	 * @return true if and only if successfully reserved
	 */
	public boolean reserve( String userDn, String hostName );
	/**
	 * One connection between two hosts. It counts once against the user and the total, but against
	 * each host's site limit.
	 */
	public boolean reserve( String userDn, String src, String dest );

	public void release( String userDn, String hostName );
	/**
	 * Must be called with the same user and hosts as the matching two-host reserve, or the
	 * counters drift.
	 */
	public void release( String userDn, String dest1, String dest2 );
	
	/**
	 * Replaces the map's contents with the current connection counts per site.
	 */
	public void getAllocatedConnections( Map<String, Integer> allocated );
	
	public void getUsersConnections( Map<String, Integer> users );
	
}
