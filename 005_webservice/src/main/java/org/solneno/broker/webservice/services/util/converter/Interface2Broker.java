/*
 * Translates web service request data into broker types. One conversion builds the caller's
 * authorisation context from the user DN, the request id and the exported proxy credential. The
 * other builds the resource filter of an information request and uses the same context to limit
 * results to the caller.
 */
package org.solneno.broker.webservice.services.util.converter;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.gridforum.jgss.ExtendedGSSCredential;
import org.ietf.jgss.GSSException;
import org.solneno.broker.types.AuthorizationContext;
import org.solneno.broker.types.ResourceFilter;
import org.solneno.broker.webservice.stubs.job_factory.InformationElementType;
import org.solneno.broker.webservice.stubs.job_factory.InformationPropertyType;
import org.solneno.broker.webservice.stubs.job_factory.ResourcesFilterType;

public class Interface2Broker {
	private static Logger logger = Logger.getLogger(Interface2Broker.class.getName());

	public static AuthorizationContext convert(final org.solneno.broker.webservice.services.util.request.context.AuthorizationContext authContext) {
		AuthorizationContext context = new AuthorizationContext();

		context.setUserDN(authContext.getUserDN());
		context.setRequestId(authContext.getRequestId());

		// If there is no proxy, or the export fails, the proxy array stays null. Export failures
		// are only logged, so a context is still returned.
		byte[] proxyArray = null;
		if (authContext.getProxy() != null) {
			try {
				// Exports the credential in the opaque import/export form as a byte array.
				proxyArray = ((ExtendedGSSCredential)authContext.getProxy()).export(ExtendedGSSCredential.IMPEXP_OPAQUE);
			} catch (GSSException e) {
				logger.error(e);
			}
		}
		
		context.setProxyArray(proxyArray);

		return context;
	}
	
	public static ResourceFilter convert(final org.solneno.broker.webservice.services.util.request.context.AuthorizationContext authContext,
	                                     final ResourcesFilterType filter) {
		ResourceFilter rFilter = new ResourceFilter();
		
		List<String> properties = new ArrayList<String>();
		// Properties are upper-cased before they are stored and checked, so "global_context" in
		// any case matches. With no properties, the filter's property array is left unset.
		if (filter.getProperties() != null) {
			for (InformationPropertyType property : filter.getProperties()) {
				properties.add(property.getValue().toUpperCase());
			}

			rFilter.setProperties(properties.toArray(new String[0]));
		}
		
		// Without GLOBAL_CONTEXT the filter is limited to the caller's DN; with it, no user
		// restriction is set.
		if (!properties.contains("GLOBAL_CONTEXT")) {
			rFilter.setUserDN(authContext.getUserDN());
		}
		
		rFilter.setResources(filter.getResources());
		
		List<String> elements = new ArrayList<String>();
		for (InformationElementType element : filter.getElements()) {
			// Element names are lower-cased, the opposite of properties.
			elements.add(element.getValue().toLowerCase());
		}
		rFilter.setElements(elements.toArray(new String[0]));		
		
		return rFilter;
	}
}
