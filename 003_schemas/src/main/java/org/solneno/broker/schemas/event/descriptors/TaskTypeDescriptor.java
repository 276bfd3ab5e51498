package org.solneno.broker.schemas.event.descriptors;

/**
 * Castor XML descriptor of a task event: the job's and the task's ids as attributes, as the task
 * subscription filter (NotificationFilter) selects them.
 */
public class TaskTypeDescriptor extends JobTypeDescriptor {

	public TaskTypeDescriptor() {
		this(org.solneno.broker.schemas.event.TaskType.class, "task");
	}

	protected TaskTypeDescriptor(final Class<?> javaClass, final String xmlName) {
		super(javaClass, xmlName);
		attribute("taskId");
	}
}
