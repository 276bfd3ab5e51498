package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of ParameterTypeSequence: numeric values of a host parameter; it has no
 * element of its own.
 */
public class ParameterTypeSequenceDescriptor extends BaseDescriptor {

	public ParameterTypeSequenceDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.ParameterTypeSequence.class, null);
		element("value");
	}
}
