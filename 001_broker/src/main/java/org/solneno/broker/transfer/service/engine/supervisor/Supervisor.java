/*
 * Admission control for transfer connections, counting them in three places: a global total, a
 * per-user count keyed by DN, and a per-site count keyed by resolved IP address. A reserve call
 * either bumps every relevant counter or none, and the matching release must be called with the
 * same arguments to undo it. All map and counter access happens under this object's monitor,
 * because the HashMaps and Counter are not thread-safe. Counters are created on first use and
 * never removed, so the snapshot methods skip zero entries.
 */
package org.solneno.broker.transfer.service.engine.supervisor;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.solneno.broker.transfer.service.ServiceConfig;
import org.solneno.broker.transfer.service.engine.connections.HostName;

public class Supervisor implements ISupervisor{
	
	private Logger logger = org.apache.log4j.Logger.getLogger( Supervisor.class.getName() );
	
	private int totalConnections = 0;
	
	private Map<String,Counter> current = new HashMap<>();
	private Map<String,Integer> limits = new HashMap<String,Integer>();
	private Map<String,Counter> users = new HashMap<>();

	private ServiceConfig config = ServiceConfig.getInstance();

	
	@Override
	public boolean reserve( String userDn, String hostName ) {
		// The host is resolved before taking the lock, so site counters are keyed by address and
		// two host names with one address share a limit.
		String address = HostName.getIpAddress( hostName );

		boolean reserved = false;
		
		synchronized( this ) {
			
			if ( totalConnections >= config.getMaxClients () )
				return false;
			
			Counter user = getUser( userDn );
			// The check uses > on the count before this reservation, so a user may reach or pass
			// the ratio by one. Example: maxClients 100, ratio 0.1, user at 10 gives 0.1, which is
			// not greater, so the user gets an 11th connection.
			if ( (double)user.get() / config.getMaxClients() > config.getMaxUserClientRatio() )
				return false;

			Counter curr = getConnections( address );
			Integer limit = config.getSiteLimit( address );
			// Example: with a site limit of 5, a count of 4 is admitted and becomes 5; a count of
			// 5 is refused.
			if ( curr.get( ) + 1 <= limit )
				reserved = true;
			
			if ( reserved ) {
				user.inc();
				curr.inc();
				totalConnections++;
			}
			return reserved;
		}
	}
	
	@Override
	public boolean reserve( String userDn, String hostName1, String hostName2 ) {
		String address1 = HostName.getIpAddress( hostName1 );
		String address2 = HostName.getIpAddress( hostName2 );

		boolean reserved = false;
		
		synchronized( this ) {

			if (totalConnections >= config.getMaxClients () )
				return false;
			
			Counter user = getUser( userDn );
			if ( (double)user.get() / config.getMaxClients() > config.getMaxUserClientRatio() )
				return false;

			
			Counter curr1 = getConnections( address1 );
			Counter curr2 = getConnections( address2 );
			Integer limit1 = config.getSiteLimit( address1 );
			Integer limit2 = config.getSiteLimit( address2 );
			// Both sites need room. If either is full, nothing is counted. A copy within one site
			// needs room for two, but never more than its limit, so it can run once the site is idle.
			int need = ( curr1 == curr2 ) ? Math.min( 2, limit1 ) : 1;
			if ( curr1.get( ) + need <= limit1 && curr2.get() + need <= limit2 )
				reserved = true;
			
			// One transfer counts once toward the user and the total but once at each site. When
			// both hosts resolve to the same address, curr1 and curr2 are one Counter, which is
			// incremented twice here.
			if ( reserved ) {
				user.inc();
				curr1.inc();
				curr2.inc();
				totalConnections++;
			}
			return reserved;
		}
	}
	
	@Override
	public void release( String userDn, String hostName ) {
		
		String address = HostName.getIpAddress( hostName );

		synchronized( this ) {
			Counter user = getUser( userDn );
			// Each counter is decremented only if positive, so a release without a matching
			// reserve logs a warning instead of driving counts negative.
			if ( user.get() < 1 )
				logger.warn( "Wrong number of connections for user '" + userDn + "'");
			else
				user.dec();
			
			Counter curr = getConnections( address );
			if (curr.get() < 1)
				logger.warn( "Wrong number of connections for host '" + hostName + "' [" + address + "]");
			else
				curr.dec();
			
			if ( totalConnections < 1 )
				logger.warn( "Wrong number of total connections " );
			else 
				totalConnections--;
		}
		
	}
	
	@Override
	public void release( String userDn, String hostName1, String hostName2 ) {
		
		String address1 = HostName.getIpAddress( hostName1 );
		String address2 = HostName.getIpAddress( hostName2 );
		
		synchronized ( this ) {
			
			Counter user = getUser( userDn );
			if ( user.get() < 1 )
				logger.warn( "Wrong number of connections for user '" + userDn + "'" );
			else
				user.dec();
			
			// For a same-site pair, curr1 and curr2 are one Counter, so it is decremented twice,
			// mirroring the two increments in reserve.
			Counter curr1 = getConnections( address1 );
			if (curr1.get() < 1)
				logger.warn( "Wrong number of connections for host '" + hostName1 + "' [" + address1 + "]" );
			else
				curr1.dec();
			
			Counter curr2 = getConnections( address2 );
			if (curr2.get() < 1)
				logger.warn( "Wrong number of connections for host '" + hostName2 + "' [" + address2 + "]" );
			else
				curr2.dec();
			
			if ( totalConnections < 1 )
				logger.warn( "Wrong number of total connections " );
			else 
				totalConnections--;
		}
	}
	
	@Override
	public synchronized void getAllocatedConnections( Map<String, Integer> allocated ) {
		assert allocated != null;
		// The caller's map is cleared and refilled with a copy of the counts, so the caller never
		// holds the live Counter objects.
		allocated.clear(); 
		
		for ( Map.Entry<String, Counter> entry: current.entrySet( )) {
			String site = entry.getKey();
			Counter val = entry.getValue();
			if ( val.get( ) > 0 )
				allocated.put( site, val.get( ) );
		}
	}
	
	@Override
	public synchronized void getUsersConnections( Map<String, Integer> users ) {
		assert users != null;
		users.clear(); 
		
		for ( Map.Entry<String, Counter> entry: this.users.entrySet( )) {
			String site = entry.getKey();
			Counter val = entry.getValue();
			if ( val.get( ) > 0 )
				users.put( site, val.get( ) );
		}
		
	}
	
	/**
	 * Must only be called while holding the monitor, since it may insert into the HashMap.
	 */
	private Counter getUser( String userDn ) {
		Counter user = users.get( userDn );
		if ( user == null ) {
			user = new Counter();
			users.put( userDn, user );
		}
		return user;
	}
	
	private Counter getConnections( String address ) {
		Counter curr = current.get( address );
		if ( curr == null ) {
			curr = new Counter();
			current.put( address, curr );
		}
		return curr;
	}
	
	
}
