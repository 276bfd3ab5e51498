/*
 * Static helpers giving the servlet location of the Axis container and the server port of the
 * current HTTP request.
 */
package org.solneno.broker.webservice.services.util.axis.container;

import javax.servlet.http.HttpServletRequest;

import org.apache.axis.MessageContext;
import org.apache.axis.transport.http.HTTPConstants;
import org.apache.log4j.Logger;
import org.solneno.broker.webservice.services.util.request.util.RequestHelper;

public class ContainerHelper {
	
	private static Logger logger = Logger.getLogger(ContainerHelper.class.getName());
	
	private static String axisPath = null;
	
	public static String getPath() {
		// The path is read from the message context of the first call and kept in the static
		// field, so later calls skip the context lookup.
		if (axisPath==null) {
			//extract context
			MessageContext messagecontext = MessageContext.getCurrentContext();
			axisPath = (String) messagecontext.getProperty(HTTPConstants.MC_HTTP_SERVLETLOCATION);
		}
		
		logger.debug("AxisPath is: "+axisPath);
			
		return axisPath;
	}
	
	public static int getPort() {
		// The port comes from the servlet request that RequestHelper supplies for the current
		// call.
		HttpServletRequest httpReq = RequestHelper.getServletRequest();
		return httpReq.getServerPort();
	}

}
