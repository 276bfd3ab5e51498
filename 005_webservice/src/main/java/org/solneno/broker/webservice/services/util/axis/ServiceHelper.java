/*
 * Static helpers that find the Axis service handling the current request through the thread's
 * current message context, and build that service's URL from the container base URL followed by
 * the service name.
 */
package org.solneno.broker.webservice.services.util.axis;

import java.io.IOException;

import org.apache.axis.MessageContext;
import org.apache.axis.handlers.soap.SOAPService;
import org.apache.log4j.Logger;
import org.globus.wsrf.container.ServiceHost;

public class ServiceHelper {

    private static Logger logger = Logger.getLogger(ServiceHelper.class.getName());

	public static SOAPService getSOAPService() {
		MessageContext  mc = MessageContext.getCurrentContext();

		// Outside a request there is no current context, so null is returned.
		if (mc!=null)
            return mc.getService();
	
        return null;
	}
	
	public static String getName() {
		
		String name=null;
		SOAPService service = getSOAPService();
		if (service!=null)
			name = service.getName();
		
		logger.debug("Service name is: "+name);
		return name;
	}
	
	public static String getURL() {
		String url = null;
		
		try {
			// If the base URL cannot be read, the IOException is logged and the method returns
			// null.
			url =  ServiceHost.getBaseURL().toString()+getName();
		} catch(IOException e) {
			logger.error(e);
		}
		
		return url;
	}

}
