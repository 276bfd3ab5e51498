package org.solneno.broker.schemas.event.descriptors;

import org.solneno.broker.schemas.jobdesc.descriptors.BaseDescriptor;

/**
 * Castor XML descriptor of QcgBrokerEvent: one of a job, a task or an allocation element. The
 * choice value is not written again.
 */
public class QcgBrokerEventDescriptor extends BaseDescriptor {

	public QcgBrokerEventDescriptor() {
		super(org.solneno.broker.schemas.event.QcgBrokerEvent.class, "qcgBrokerEvent");
		setCompositorAsChoice();
		element("job");
		element("task");
		element("allocation");
	}
}
