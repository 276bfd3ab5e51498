package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of ExecFile: an executable file and its host properties.
 */
public class ExecFileDescriptor extends BaseDescriptor {

	public ExecFileDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.ExecFile.class, "execFile");
		element("file");
		element("execProperties");
	}
}
