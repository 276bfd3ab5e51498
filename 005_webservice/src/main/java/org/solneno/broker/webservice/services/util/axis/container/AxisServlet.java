package org.solneno.broker.webservice.services.util.axis.container;

import javax.servlet.ServletException;

import org.apache.log4j.Logger;

/**
 * Container servlet that logs its initialization and destruction
 * and otherwise delegates to the WSRF AxisServlet.
 */
public class AxisServlet extends org.globus.wsrf.container.AxisServlet {

	private static Logger logger = Logger.getLogger(org.solneno.broker.webservice.services.util.axis.container.AxisServlet.class.getName());

	/**
	 * Adds only logging. The super calls must stay, since the WSRF servlet performs the actual
	 * container startup and shutdown.
	 */
	@Override
	public void init() throws ServletException
	{
		logger.debug("Initializing container");

		super.init();
	}

	@Override
	public void destroy() {
		logger.debug("Destroying container");

		super.destroy();
	
	}

}
