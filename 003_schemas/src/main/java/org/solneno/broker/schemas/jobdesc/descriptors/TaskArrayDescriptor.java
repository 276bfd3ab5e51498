package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of TaskArray: a range or a taskArrayList element.
 */
public class TaskArrayDescriptor extends BaseDescriptor {

	public TaskArrayDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.TaskArray.class, "taskArray");
		element("range");
		element("taskArrayList");
	}
}
