package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of ParentType: a parent task id as text, with trigger state, same-host and
 * each-iteration flags.
 */
public class ParentTypeDescriptor extends BaseDescriptor {

	public ParentTypeDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.ParentType.class, "parent");
		attribute("triggerState");
		attribute("runSameHost");
		attribute("atEachIteration");
		text("content");
	}
}
