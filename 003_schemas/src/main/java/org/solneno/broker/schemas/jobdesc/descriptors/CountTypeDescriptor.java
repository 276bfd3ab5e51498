package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of CountType: a count held in a value element.
 */
public class CountTypeDescriptor extends BaseDescriptor {

	public CountTypeDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.CountType.class, "processesCount");
		element("value", "countValue");
	}
}
