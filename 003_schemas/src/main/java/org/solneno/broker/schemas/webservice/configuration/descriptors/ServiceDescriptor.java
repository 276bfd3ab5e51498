package org.solneno.broker.schemas.webservice.configuration.descriptors;

import org.solneno.broker.schemas.jobdesc.descriptors.BaseDescriptor;

/**
 * Castor XML descriptor of Service: its name as an attribute, and its parameters.
 */
public class ServiceDescriptor extends BaseDescriptor {

	public ServiceDescriptor() {
		super(org.solneno.broker.schemas.webservice.configuration.Service.class, "service");
		attribute("name");
		element("parameter");
	}
}
