package org.solneno.broker.schemas.webservice.authorization.descriptors;

import org.solneno.broker.schemas.jobdesc.descriptors.BaseDescriptor;

/**
 * Castor XML descriptor of Authorization: a model, then the policies in their order.
 */
public class AuthorizationDescriptor extends BaseDescriptor {

	public AuthorizationDescriptor() {
		super(org.solneno.broker.schemas.webservice.authorization.Authorization.class, "authorization");
		element("model");
		element("policy");
	}
}
