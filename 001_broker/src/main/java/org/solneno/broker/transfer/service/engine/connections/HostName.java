package org.solneno.broker.transfer.service.engine.connections;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.globus.util.GlobusURL;

/**
 * Implements utilities for hostnames. 
 *
 */
public class HostName {
	
	private static Logger logger = Logger.getLogger(HostName.class.getName());
	
	/**
	 * Never expires, and failed lookups are cached as null, so a name that failed once is not
	 * resolved again.
	 */
	private static Map<String, String> ipMap = new HashMap<String, String>();
	
	/**
	 * This method returns IP address for given hostname. (This method 
	 * associates obtained values with given names in memory storage).
	 * 
	 * @param hostName	host name to resolve
	 * @return			IP address of given host
	 */
	public static synchronized String getIpAddress(String hostName) {
		String ipAddress = ipMap.get(hostName);
		
		if (ipAddress == null) {	
			try {
				InetAddress address = InetAddress.getByName(hostName);
				ipAddress = address.getHostAddress();
			}
			catch(Exception ex) {
				logger.warn("Failed to resolve address " + hostName + ": " + ex, ex);
			}
			// Null is stored too, so callers must accept a null address.
			ipMap.put(hostName, ipAddress);
		}
		return ipAddress;
	}
	
	/**
	 * Returns hash code to identify connection to given host with given user 
	 * certificate. The hash code is created using host ip address, port and user 
	 * certificate dn. 
	 * 
	 * @param url		connection URL
	 * @param userDn	user certificate dn
	 * @return			hash code which can be used to determine if connection to given 
	 * 					parameters exists 
	 */
	public static int getConnectionHashCode(GlobusURL url, String userDn) 
	{
		// Standard 31-multiplier hash of address, port and DN; port 0 counts as 2811, so an
		// implicit and an explicit 2811 give the same code. userDn must not be null.
		final int prime = 31;
		int result = 1;
		
		String ipAddress = getIpAddress(url.getHost());
		result = prime * result + (ipAddress != null ? ipAddress.hashCode() : url.getHost().hashCode());
	    result = prime * result + (url.getPort() != 0 ? url.getPort(): 2811);
	    result = prime * result + userDn.hashCode();
	 
	    return result;
	}
}
