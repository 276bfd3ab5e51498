/*
 * Adds name-based lookups to the unmarshalled configuration model. getParameter(service,
 * parameter) searches the named service's parameters first and then the global section, so a
 * service entry overrides a global one of the same name. Every name comparison ignores case.
 */
package org.solneno.broker.webservice.services.util.configuration;

import java.io.FileReader;
import java.util.Enumeration;

import org.apache.log4j.Logger;
import org.solneno.broker.schemas.webservice.configuration.ParameterType;
import org.solneno.broker.schemas.webservice.configuration.QcgConfiguration;
import org.solneno.broker.schemas.webservice.configuration.Service;
import org.solneno.broker.webservice.services.util.xml.UnmarshalHelper;

public class ConfigurationDocument extends QcgConfiguration {
	private static Logger logger = Logger.getLogger(ConfigurationDocument.class);
	
	/**
	 * Builds a document from the reader through UnmarshalHelper; the caller keeps ownership of the
	 * reader and closes it.
	 */
	public static ConfigurationDocument unmarshalGrmsConfiguration(final FileReader reader) throws Exception {
		return UnmarshalHelper.unmarshal(ConfigurationDocument.class, reader);
	}
	
	/**
	 * Scans in order and returns the first service whose name matches ignoring case, or null if
	 * none does. With duplicate names the earlier entry wins.
	 */
	public Service getService(final String name) {
		Enumeration<Service> services = enumerateService();
		while(services.hasMoreElements()) {
			Service service = services.nextElement();
			if (service.getName().equalsIgnoreCase(name)) {
				return service;
			}
		}

		return null;
	}

	/**
	 * Consumes the enumeration up to the first match and returns null when nothing matches.
	 */
	protected ParameterType getParameter(final Enumeration<ParameterType> parameters, final String name) {
		while (parameters.hasMoreElements()) {
			ParameterType parameter = parameters.nextElement();
			if (parameter.getName().equalsIgnoreCase(name)) {
				return parameter;
			}
		} 
		
		return null;
	}
	
	public ParameterType getParameter(final String service, final String parameter) {
		ParameterType parameterObj = null;
		Service serviceObj = getService(service);
		if (serviceObj != null) {
			parameterObj = getParameter(serviceObj.enumerateParameter(), parameter);
		}
  
		// The global fallback also covers a service that exists but lacks the parameter. For
		// example, "rmi_timeout" missing under service X but present globally returns the global
		// entry.
		if ((parameterObj == null) && (getGlobal() != null)) {
			parameterObj = getParameter(getGlobal().enumerateParameter(), parameter);
		}
				
		return parameterObj;
	}
}
