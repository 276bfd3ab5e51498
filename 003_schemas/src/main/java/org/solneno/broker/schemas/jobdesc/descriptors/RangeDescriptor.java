package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of Range: start, end, step and limit attributes.
 */
public class RangeDescriptor extends BaseDescriptor {

	public RangeDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.Range.class, "range");
		attribute("start");
		attribute("end");
		attribute("step");
		attribute("limit");
	}
}
