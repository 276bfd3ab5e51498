package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of RequirementsType: resource requirements and topology.
 */
public class RequirementsTypeDescriptor extends BaseDescriptor {

	public RequirementsTypeDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.RequirementsType.class, "requirements");
		element("resourceRequirements");
		element("topology");
	}
}
