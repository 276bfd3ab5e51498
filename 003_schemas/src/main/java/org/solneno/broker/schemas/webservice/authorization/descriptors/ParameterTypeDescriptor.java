package org.solneno.broker.schemas.webservice.authorization.descriptors;

import org.solneno.broker.schemas.jobdesc.descriptors.BaseDescriptor;

/**
 * Castor XML descriptor of an authorization parameter: its name as an attribute, its value as
 * the text.
 */
public class ParameterTypeDescriptor extends BaseDescriptor {

	public ParameterTypeDescriptor() {
		super(org.solneno.broker.schemas.webservice.authorization.ParameterType.class, "parameter");
		attribute("name");
		text("content");
	}
}
