package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of TimePeriod: a periodStart element, then a periodEnd or periodDuration
 * element.
 */
public class TimePeriodDescriptor extends BaseDescriptor {

	public TimePeriodDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.TimePeriod.class, "timePeriod");
		element("periodStart");
		container("timePeriodChoice", new TimePeriodChoiceDescriptor());
	}
}
