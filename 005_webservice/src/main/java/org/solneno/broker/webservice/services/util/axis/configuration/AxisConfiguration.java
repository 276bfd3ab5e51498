/*
 * Reads named global options of the Axis engine serving the current request, falling back to a
 * caller-supplied default; the one-argument form uses null as that default.
 */
package org.solneno.broker.webservice.services.util.axis.configuration;

import java.util.Hashtable;

import org.apache.axis.AxisEngine;
import org.apache.axis.ConfigurationException;
import org.apache.axis.EngineConfiguration;
import org.apache.axis.MessageContext;
import org.apache.log4j.Logger;

public class AxisConfiguration {

	private static Logger logger = Logger.getLogger(AxisConfiguration.class);

	public static String getGlobalParameter(AxisParameterName name) {
		return getGlobalParameter(name,null);
	}

	public static String getGlobalParameter(AxisParameterName name, String defaultValue) {
		String property = null;

		logger.debug("looking for global parameter: "+name.value());

		// The current message context is dereferenced directly, so this can only be called while a
		// request is being processed.
		MessageContext mc = MessageContext.getCurrentContext();
		AxisEngine engine = mc.getAxisEngine();
		EngineConfiguration config = engine.getConfig();

		Hashtable globals = null;

		try {
			globals = config.getGlobalOptions();
		} catch (ConfigurationException e) {
			// When the global options cannot be read, the default is returned instead of
			// propagating the exception.
			logger.fatal(e,e);
			return defaultValue;
		}

		// The option is looked up by the enum's text key and cast to String; a missing key yields
		// the default.
		property = (String)globals.get(name.value());
		if (property==null) {
			logger.debug("No value found for GlobalParameter: "+name.value());
			logger.debug("Default value is: "+defaultValue);

			property = defaultValue;

		}

		logger.debug("GlobalParamter(" + name.value() + ") = " + property);
		return property;
	}

}
