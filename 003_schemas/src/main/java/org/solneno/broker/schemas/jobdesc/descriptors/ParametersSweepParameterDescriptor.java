package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of ParametersSweepParameter: a named parameter with its values and nested
 * parameters.
 */
public class ParametersSweepParameterDescriptor extends BaseDescriptor {

	public ParametersSweepParameterDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.ParametersSweepParameter.class, "parameter");
		attribute("name");
		element("value");
		element("parameter");
	}
}
