package org.solneno.broker.schemas.schedulingplan.descriptors;

import org.solneno.broker.schemas.jobdesc.descriptors.BaseDescriptor;

/**
 * Castor XML descriptor of Node: the node name as the text, the slots taken on it as the count
 * attribute.
 */
public class NodeDescriptor extends BaseDescriptor {

	public NodeDescriptor() {
		super(org.solneno.broker.schemas.schedulingplan.Node.class, "node");
		attribute("count");
		text("content");
	}
}
