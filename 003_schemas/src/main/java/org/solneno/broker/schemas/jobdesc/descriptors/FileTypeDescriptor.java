package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of FileType: the same as a base file.
 */
public class FileTypeDescriptor extends BaseFileTypeDescriptor {

	public FileTypeDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.FileType.class);
	}
}
