package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of ExecutionTimeType: a duration and a time period.
 */
public class ExecutionTimeTypeDescriptor extends BaseDescriptor {

	public ExecutionTimeTypeDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.ExecutionTimeType.class, "executionTime");
		attribute("useReservation");
		element("executionDuration");
		element("timePeriod");
	}
}
