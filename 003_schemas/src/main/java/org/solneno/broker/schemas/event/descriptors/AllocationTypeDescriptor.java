package org.solneno.broker.schemas.event.descriptors;

/**
 * Castor XML descriptor of an allocation event: a task event with its process group and host.
 */
public class AllocationTypeDescriptor extends TaskTypeDescriptor {

	public AllocationTypeDescriptor() {
		super(org.solneno.broker.schemas.event.AllocationType.class, "allocation");
		element("processesGroup");
		element("hostname");
	}
}
