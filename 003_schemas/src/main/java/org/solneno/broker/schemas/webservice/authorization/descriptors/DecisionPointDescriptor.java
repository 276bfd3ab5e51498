package org.solneno.broker.schemas.webservice.authorization.descriptors;

import org.solneno.broker.schemas.jobdesc.descriptors.BaseDescriptor;

/**
 * Castor XML descriptor of DecisionPoint: the class in the impl attribute, and its parameters.
 */
public class DecisionPointDescriptor extends BaseDescriptor {

	public DecisionPointDescriptor() {
		super(org.solneno.broker.schemas.webservice.authorization.DecisionPoint.class, "decisionPoint");
		attribute("impl");
		element("parameter");
	}
}
