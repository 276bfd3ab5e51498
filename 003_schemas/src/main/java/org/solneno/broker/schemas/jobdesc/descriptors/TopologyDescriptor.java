package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of Topology: the process groups.
 */
public class TopologyDescriptor extends BaseDescriptor {

	public TopologyDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.Topology.class, "topology");
		element("processes");
	}
}
