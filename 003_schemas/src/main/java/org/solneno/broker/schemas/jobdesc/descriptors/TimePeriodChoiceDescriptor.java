package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of TimePeriodChoice: a periodEnd or periodDuration element.
 */
public class TimePeriodChoiceDescriptor extends BaseDescriptor {

	public TimePeriodChoiceDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.TimePeriodChoice.class, null);
		setCompositorAsChoice();
		element("periodEnd");
		element("periodDuration");
	}
}
