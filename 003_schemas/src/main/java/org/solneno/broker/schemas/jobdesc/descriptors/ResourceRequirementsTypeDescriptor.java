package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of ResourceRequirementsType: the computing resource required.
 */
public class ResourceRequirementsTypeDescriptor extends BaseDescriptor {

	public ResourceRequirementsTypeDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.ResourceRequirementsType.class, "resourceRequirements");
		element("computingResource");
	}
}
