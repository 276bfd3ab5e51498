package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of ExtensionType: value elements.
 */
public class ExtensionTypeDescriptor extends BaseDescriptor {

	public ExtensionTypeDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.ExtensionType.class, "other");
		element("value", "anyObject");
	}
}
