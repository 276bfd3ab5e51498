package org.solneno.broker.schemas.event.descriptors;

import org.solneno.broker.schemas.jobdesc.descriptors.BaseDescriptor;

/**
 * Castor XML descriptor of a job event: the job's id as an attribute, which the consumers'
 * subscription filters (NotificationFilter) select on, then its status, description, note and time.
 */
public class JobTypeDescriptor extends BaseDescriptor {

	public JobTypeDescriptor() {
		this(org.solneno.broker.schemas.event.JobType.class, "job");
	}

	protected JobTypeDescriptor(final Class<?> javaClass, final String xmlName) {
		super(javaClass, xmlName);
		attribute("jobId");
		element("status");
		element("description");
		element("note");
		element("timestamp");
	}
}
