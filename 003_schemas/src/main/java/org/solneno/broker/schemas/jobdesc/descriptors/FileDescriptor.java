package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of File: the same as a base file.
 */
public class FileDescriptor extends BaseFileTypeDescriptor {

	public FileDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.File.class);
	}
}
