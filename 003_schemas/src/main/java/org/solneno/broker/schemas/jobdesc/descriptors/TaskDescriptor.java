/*
 * Binds the task element to Task with six attributes, then nine child elements; each call
 * registers one field by its XML name through BaseDescriptor helpers.
 */
package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of Task: one task of a job.
 */
public class TaskDescriptor extends BaseDescriptor {

	public TaskDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.Task.class, "task");
		attribute("taskId");
		attribute("note");
		attribute("persistent");
		attribute("crucial");
		attribute("commitWait");
		attribute("extension");
		element("candidateHosts");
		element("requirements");
		element("execution");
		element("executionTime");
		element("reservation");
		element("workflow");
		element("parametersSweep");
		element("notifications");
		element("other");
	}
}
