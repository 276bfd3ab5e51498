/*
 * Provides a shared service operation that returns the configured service version text followed by
 * a newline. It uses the inherited reporting lifecycle: prolog starts the request, and epilog
 * passes the returned text to the reporter.
 */
package org.solneno.broker.webservice.services.shared;

import java.rmi.RemoteException;

import org.apache.log4j.Logger;
import org.solneno.broker.webservice.services.util.configuration.ParameterName;
import org.solneno.broker.webservice.services.util.configuration.QCGConfiguration;
import org.solneno.broker.webservice.stubs.common.ExceptionType;

public abstract class CommonServiceImpl extends BaseServiceImpl
{
	private static Logger logger = Logger.getLogger(CommonServiceImpl.class);

/**
 * get service interface description
 * 
 * @return String the service interface description
 * @throws RemoteException
 *
 * @wsrfrp.rpField desc="getServiceDescription"
 */
	public String getServiceDescription()
		throws RemoteException, ExceptionType
	{
		StringBuilder builder = new StringBuilder();

		prolog();

		String description = QCGConfiguration.getParameter(ParameterName.SERVICE_VERSION);
		// If the parameter is unset, StringBuilder.append writes the text "null", so the result is
		// never null.
		builder.append(description);	
		builder.append("\n");
		
		epilog(builder.toString());

		return builder.toString();
	}

}
