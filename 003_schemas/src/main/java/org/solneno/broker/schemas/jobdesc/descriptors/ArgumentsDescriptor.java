package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of Arguments: one value element per argument.
 */
public class ArgumentsDescriptor extends BaseDescriptor {

	public ArgumentsDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.Arguments.class, "arguments");
		element("value");
	}
}
