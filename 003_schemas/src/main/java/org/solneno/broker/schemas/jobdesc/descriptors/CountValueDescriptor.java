package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of CountValue: a decimal count as text.
 */
public class CountValueDescriptor extends BaseDescriptor {

	public CountValueDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.CountValue.class, "value");
		text("content");
	}
}
