package org.solneno.broker.schemas.webservice.authorization.descriptors;

import org.solneno.broker.schemas.jobdesc.descriptors.BaseDescriptor;

/**
 * Castor XML descriptor of what a policy decides by: a decision element or a decisionPoint
 * element, inside the policy element.
 */
public class PolicyTypeChoiceDescriptor extends BaseDescriptor {

	public PolicyTypeChoiceDescriptor() {
		super(org.solneno.broker.schemas.webservice.authorization.PolicyTypeChoice.class, null);
		setCompositorAsChoice();
		element("decision");
		element("decisionPoint");
	}
}
