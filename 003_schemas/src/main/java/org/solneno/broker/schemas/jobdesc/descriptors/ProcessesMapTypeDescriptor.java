package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of ProcessesMapType: slots per node, then one processesPerNode element per
 * node.
 */
public class ProcessesMapTypeDescriptor extends BaseDescriptor {

	public ProcessesMapTypeDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.ProcessesMapType.class, "processesMap");
		attribute("slotsPerNode");
		element("processesPerNode");
	}
}
