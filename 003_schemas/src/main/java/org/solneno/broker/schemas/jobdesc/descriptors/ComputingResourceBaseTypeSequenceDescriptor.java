package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of ComputingResourceBaseTypeSequence: the host parameters of a computing
 * resource; it has no element of its own.
 */
public class ComputingResourceBaseTypeSequenceDescriptor extends BaseDescriptor {

	public ComputingResourceBaseTypeSequenceDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.ComputingResourceBaseTypeSequence.class, null);
		element("hostParameter");
	}
}
