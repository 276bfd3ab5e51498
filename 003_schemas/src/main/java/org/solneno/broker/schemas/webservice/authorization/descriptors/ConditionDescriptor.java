package org.solneno.broker.schemas.webservice.authorization.descriptors;

import org.solneno.broker.schemas.jobdesc.descriptors.BaseDescriptor;

/**
 * Castor XML descriptor of Condition: whether it is enabled, how its parts are joined, and its
 * operation, user, project and job parts.
 */
public class ConditionDescriptor extends BaseDescriptor {

	public ConditionDescriptor() {
		super(org.solneno.broker.schemas.webservice.authorization.Condition.class, "condition");
		attribute("enabled");
		attribute("type");
		element("operation");
		element("user");
		element("project");
		element("job");
	}
}
