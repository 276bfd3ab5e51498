package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of TaskArrayList: a limit attribute and value elements.
 */
public class TaskArrayListDescriptor extends BaseDescriptor {

	public TaskArrayListDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.TaskArrayList.class, "taskArrayList");
		attribute("limit");
		element("value");
	}
}
