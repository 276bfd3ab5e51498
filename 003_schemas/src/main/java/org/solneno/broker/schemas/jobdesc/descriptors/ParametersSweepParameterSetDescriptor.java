package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of ParametersSweepParameterSet: item elements.
 */
public class ParametersSweepParameterSetDescriptor extends BaseDescriptor {

	public ParametersSweepParameterSetDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.ParametersSweepParameterSet.class, "set");
		element("item");
	}
}
