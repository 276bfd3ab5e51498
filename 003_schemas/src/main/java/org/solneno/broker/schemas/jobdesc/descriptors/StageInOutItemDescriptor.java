package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of StageInOutItem: one file or directory element.
 */
public class StageInOutItemDescriptor extends BaseDescriptor {

	public StageInOutItemDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.StageInOutItem.class, null);
		setCompositorAsChoice();
		element("file");
		element("directory");
	}
}
