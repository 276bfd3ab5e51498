package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of ParametersSweep: parameter elements.
 */
public class ParametersSweepDescriptor extends BaseDescriptor {

	public ParametersSweepDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.ParametersSweep.class, "parametersSweep");
		element("parameter");
	}
}
