package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of Environment: variable elements.
 */
public class EnvironmentDescriptor extends BaseDescriptor {

	public EnvironmentDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.Environment.class, "environment");
		element("variable");
	}
}
