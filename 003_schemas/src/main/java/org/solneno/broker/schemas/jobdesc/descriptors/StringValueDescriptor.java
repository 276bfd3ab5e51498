package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of StringValue: a string value as text, with an exclude flag.
 */
public class StringValueDescriptor extends BaseDescriptor {

	public StringValueDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.StringValue.class, "stringValue");
		attribute("exclude");
		text("value");
	}
}
