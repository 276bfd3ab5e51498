package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of ParentOpType: parent, or and and elements, in any order.
 */
public class ParentOpTypeDescriptor extends BaseDescriptor {

	public ParentOpTypeDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.ParentOpType.class, "and");
		container("parentOpTypeItem", new ParentOpTypeItemDescriptor());
	}
}
