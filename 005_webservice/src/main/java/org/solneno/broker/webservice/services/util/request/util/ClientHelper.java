/*
 * Returns the remote host of the servlet request behind the current Axis call. The servlet API may
 * give an IP address when the host name is not resolved.
 */
package org.solneno.broker.webservice.services.util.request.util;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class ClientHelper {
	private static Logger logger = Logger.getLogger(ClientHelper.class.getName());
	
	//---Methods---//
	//returns address of the client trying call the service
	public static String getAddress(){
		String remoteAddress = "";
		HttpServletRequest httpReq= RequestHelper.getServletRequest();
		remoteAddress=httpReq.getRemoteHost();
		logger.debug("getClientAddress = " + remoteAddress);
		return remoteAddress;
	}
}
