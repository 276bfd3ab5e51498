package org.solneno.broker.webservice.services.shared;

import org.apache.log4j.Logger;
import org.solneno.broker.shared.statistics.PerfStatistics;
import org.solneno.broker.webservice.services.util.configuration.ParameterName;
import org.solneno.broker.webservice.services.util.configuration.QCGConfiguration;
import org.solneno.broker.webservice.services.util.exception.InterfaceException;
import org.solneno.broker.webservice.services.util.request.reporter.RequestInformation;
import org.solneno.broker.webservice.services.util.request.reporter.ServiceRequest;

/**
 * Base of the service implementations. It wraps each request in the request reporter: prolog
 * before the work, then either epilog with the result or failure with the exception.
 */
public abstract class BaseServiceImpl
{
	private static Logger logger = Logger.getLogger(BaseServiceImpl.class);

/**
 * request reporter information
 */
	private RequestInformation requestInfo = null;

	/**
	 * Runs once when the class loads. A missing or empty parameter leaves statistics disabled. Any
	 * value other than "true" (in any case) also disables them.
	 */
	static 
	{
		boolean enabled = false;
		String perfEnabled = QCGConfiguration.getParameter(ParameterName.PERFORMANCE_STATISTICS);
		if ((perfEnabled != null) && (perfEnabled.length() > 0))
			enabled = Boolean.parseBoolean(perfEnabled);
		
		PerfStatistics.setEnabled(enabled);
	}
	
/**
 * invoke prolog operation of the request reporter
 * @throws InterfaceException
 */
	protected void prolog()
		throws InterfaceException
	{
		// Each call replaces the stored request information. Epilog and failure report against
		// this field, so prolog must run first in every request.
		requestInfo = ServiceRequest.start();
	}

/**
 * invoke epilog operation of the request reporter
 * @throws InterfaceException
 */
	protected void epilog()
		throws InterfaceException
	{
		// Reports the end of the request with no result object.
		epilog(null);
	}

/**
 * invoke epilog operation of the request reporter
 * @throws InterfaceException
 */
	protected void epilog(Object obj)
		throws InterfaceException
	{
		ServiceRequest.end(requestInfo, obj);
	}

/**
 * invoke failure operation of the request reporter
 * @param cause the given exception
 * @throws InterfaceException
 */
	protected void failure(Exception cause)
		throws InterfaceException
	{
		ServiceRequest.failed(requestInfo, cause);
	}

	protected RequestInformation getRequestInformation()
	{
		return requestInfo;
	}

}
