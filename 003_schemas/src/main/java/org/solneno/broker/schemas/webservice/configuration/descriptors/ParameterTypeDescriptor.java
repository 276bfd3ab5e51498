package org.solneno.broker.schemas.webservice.configuration.descriptors;

import org.solneno.broker.schemas.jobdesc.descriptors.BaseDescriptor;

/**
 * Castor XML descriptor of a configuration parameter: its name and value as attributes.
 */
public class ParameterTypeDescriptor extends BaseDescriptor {

	public ParameterTypeDescriptor() {
		super(org.solneno.broker.schemas.webservice.configuration.ParameterType.class, "parameter");
		attribute("name");
		attribute("value");
	}
}
