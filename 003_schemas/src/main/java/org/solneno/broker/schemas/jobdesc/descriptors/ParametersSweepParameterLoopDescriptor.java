package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of ParametersSweepParameterLoop: start, end, step and decimal places
 * attributes, and the values excepted.
 */
public class ParametersSweepParameterLoopDescriptor extends BaseDescriptor {

	public ParametersSweepParameterLoopDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.ParametersSweepParameterLoop.class, "loop");
		attribute("start");
		attribute("end");
		attribute("step");
		attribute("decimalPlaces");
		element("except");
	}
}
