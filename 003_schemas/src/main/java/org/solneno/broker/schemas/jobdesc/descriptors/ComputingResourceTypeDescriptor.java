package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of ComputingResourceType: its host parameters, directly inside it.
 */
public class ComputingResourceTypeDescriptor extends BaseDescriptor {

	public ComputingResourceTypeDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.ComputingResourceType.class, "computingResource");
		container("computingResourceBaseTypeSequence", new ComputingResourceBaseTypeSequenceDescriptor());
	}
}
