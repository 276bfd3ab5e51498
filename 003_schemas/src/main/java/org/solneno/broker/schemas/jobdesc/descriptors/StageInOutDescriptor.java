package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of StageInOut: file and directory elements, in any order.
 */
public class StageInOutDescriptor extends BaseDescriptor {

	public StageInOutDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.StageInOut.class, "stageInOut");
		container("stageInOutItem", new StageInOutItemDescriptor());
	}
}
