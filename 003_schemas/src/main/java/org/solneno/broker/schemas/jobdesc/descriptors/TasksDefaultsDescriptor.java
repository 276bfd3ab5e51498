package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of TasksDefaults: defaults for all tasks.
 */
public class TasksDefaultsDescriptor extends BaseDescriptor {

	public TasksDefaultsDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.TasksDefaults.class, "tasksDefaults");
		element("candidateHosts");
	}
}
