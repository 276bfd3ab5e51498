/*
 * Resolves named configuration parameters for the current service as strings. The public lookups
 * take the service name from ServiceHelper.getName() and pass it to the private three-argument
 * getParameter. That method asks the cached ConfigurationDocument from getConfiguration for a
 * service entry first, then a global one, and otherwise returns the caller's default.
 */
package org.solneno.broker.webservice.services.util.configuration;

import org.apache.log4j.Logger;
import org.solneno.broker.schemas.webservice.configuration.ParameterType;
import org.solneno.broker.webservice.services.util.axis.ServiceHelper;

public class BaseConfiguration extends ConfigurationReader {
	private static Logger logger = Logger.getLogger(BaseConfiguration.class);
	
	/**
	 * Returns the stored value whenever a service or global entry matches, even if that value is
	 * null; otherwise it returns defaultValue. Both debug lines print the default, so the first
	 * one only marks where the lookup starts.
	 */
	private static String getParameter(final String service, final ParameterName parameter, final String defaultValue) {
		logger.debug("Parameter( " + service + ", " + parameter.value() + ", " + defaultValue + ") = ???");

		String retValue = defaultValue;

		ConfigurationDocument configuration = getConfiguration();
		ParameterType parameterObj = configuration.getParameter(service, parameter.value());
		if (parameterObj != null) {
			retValue = parameterObj.getValue();
		}

		logger.debug("Parameter( " + service + ", " + parameter.value() + ", " + defaultValue + ") = " + retValue);

		return retValue;
	}
	
	private static String getParameter(final String service, final ParameterName parameter) {
		return getParameter(service, parameter, null);
	}
	
    /**
     * A null ParameterValue becomes a null default, so an absent parameter yields null.
     */
    public static String getParameter(final ParameterName parameter, final ParameterValue defaultValue) {
    	return getParameter(ServiceHelper.getName(), parameter, (defaultValue != null) ? defaultValue.value() : null);
    }
    
    public static String getParameter(final ParameterName parameter) {
    	return getParameter(parameter, null);
    }
}
