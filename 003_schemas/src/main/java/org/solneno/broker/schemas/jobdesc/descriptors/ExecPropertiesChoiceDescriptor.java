package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of ExecPropertiesChoice: the host parameters of an executable file; it has
 * no element of its own.
 */
public class ExecPropertiesChoiceDescriptor extends BaseDescriptor {

	public ExecPropertiesChoiceDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.ExecPropertiesChoice.class, null);
		container("execPropertiesChoiceItem", new ExecPropertiesChoiceItemDescriptor());
	}
}
