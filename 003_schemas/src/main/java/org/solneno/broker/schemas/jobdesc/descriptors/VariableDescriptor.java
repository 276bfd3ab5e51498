package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of Variable: a variable value as text, with its name.
 */
public class VariableDescriptor extends BaseDescriptor {

	public VariableDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.Variable.class, "variable");
		attribute("name");
		text("content");
	}
}
