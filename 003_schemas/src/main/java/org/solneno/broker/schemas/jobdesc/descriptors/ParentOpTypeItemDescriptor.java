package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of ParentOpTypeItem: one parent, or or and element.
 */
public class ParentOpTypeItemDescriptor extends BaseDescriptor {

	public ParentOpTypeItemDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.ParentOpTypeItem.class, null);
		setCompositorAsChoice();
		element("parent");
		element("or");
		element("and");
	}
}
