package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of ParametersSweepParameterValue: a loop or a set element.
 */
public class ParametersSweepParameterValueDescriptor extends BaseDescriptor {

	public ParametersSweepParameterValueDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.ParametersSweepParameterValue.class, "value");
		element("loop");
		element("set");
	}
}
