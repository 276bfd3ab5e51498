package org.solneno.broker.schemas.webservice.authorization.descriptors;

import org.solneno.broker.schemas.jobdesc.descriptors.BaseDescriptor;

/**
 * Castor XML descriptor of Model: the class in the impl attribute, and its parameters.
 */
public class ModelDescriptor extends BaseDescriptor {

	public ModelDescriptor() {
		super(org.solneno.broker.schemas.webservice.authorization.Model.class, "model");
		attribute("impl");
		element("parameter");
	}
}
