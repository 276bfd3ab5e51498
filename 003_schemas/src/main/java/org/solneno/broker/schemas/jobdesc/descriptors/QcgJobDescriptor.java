package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of QcgJob: the job, with its tasks.
 */
public class QcgJobDescriptor extends BaseDescriptor {

	public QcgJobDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.QcgJob.class, "qcgJob");
		attribute("appId");
		attribute("project");
		attribute("note");
		attribute("commitWait");
		element("notifications");
		element("tasksDefaults");
		element("task");
	}
}
