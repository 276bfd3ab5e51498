package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of Executable: an application or executable files.
 */
public class ExecutableDescriptor extends BaseDescriptor {

	public ExecutableDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.Executable.class, "executable");
		element("application");
		element("execFile");
	}
}
