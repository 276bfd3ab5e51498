package org.solneno.broker.schemas.webservice.authorization.descriptors;

import org.solneno.broker.schemas.jobdesc.descriptors.BaseDescriptor;

/**
 * Castor XML descriptor of Policy: whether it is enabled, its conditions, then a decision or a
 * decision point.
 */
public class PolicyDescriptor extends BaseDescriptor {

	public PolicyDescriptor() {
		super(org.solneno.broker.schemas.webservice.authorization.Policy.class, "policy");
		attribute("enabled");
		element("condition");
		container("policyTypeChoice", new PolicyTypeChoiceDescriptor());
	}
}
