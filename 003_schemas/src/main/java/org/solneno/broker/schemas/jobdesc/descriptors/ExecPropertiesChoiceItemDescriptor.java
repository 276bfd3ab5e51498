package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of ExecPropertiesChoiceItem: one hostParameter element.
 */
public class ExecPropertiesChoiceItemDescriptor extends BaseDescriptor {

	public ExecPropertiesChoiceItemDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.ExecPropertiesChoiceItem.class, null);
		element("hostParameter");
	}
}
