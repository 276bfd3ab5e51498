package org.solneno.broker.schemas.webservice.authorization.descriptors;

import org.solneno.broker.schemas.jobdesc.descriptors.BaseDescriptor;

/**
 * Castor XML descriptor of a condition part: whether it is enabled, whether its names are
 * included or excluded, and the names.
 */
public class ConditionTypeDescriptor extends BaseDescriptor {

	public ConditionTypeDescriptor() {
		super(org.solneno.broker.schemas.webservice.authorization.ConditionType.class, null);
		attribute("enabled");
		attribute("action");
		element("name");
	}
}
