package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of ExecProperties: host parameters of an executable file, directly inside
 * it.
 */
public class ExecPropertiesDescriptor extends BaseDescriptor {

	public ExecPropertiesDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.ExecProperties.class, "execProperties");
		container("execPropertiesChoice", new ExecPropertiesChoiceDescriptor());
	}
}
