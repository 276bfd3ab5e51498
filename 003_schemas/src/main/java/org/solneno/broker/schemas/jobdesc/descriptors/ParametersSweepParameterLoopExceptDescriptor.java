/*
 * Binds the except element to its class; its only content is value elements, registered through
 * BaseDescriptor.
 */
package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of ParametersSweepParameterLoopExcept: value elements.
 */
public class ParametersSweepParameterLoopExceptDescriptor extends BaseDescriptor {

	public ParametersSweepParameterLoopExceptDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.ParametersSweepParameterLoopExcept.class, "except");
		element("value");
	}
}
