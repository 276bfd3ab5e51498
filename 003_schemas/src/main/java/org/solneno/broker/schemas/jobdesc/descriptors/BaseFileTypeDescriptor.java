package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of BaseFileType: a file's name, type, creation flag, required flag,
 * permissions and delete flag as attributes, then its location and location properties.
 */
public class BaseFileTypeDescriptor extends BaseDescriptor {

	public BaseFileTypeDescriptor() {
		this(org.solneno.broker.schemas.jobdesc.BaseFileType.class);
	}

	protected BaseFileTypeDescriptor(final Class<?> javaClass) {
		super(javaClass, "file");
		attribute("name");
		attribute("type");
		attribute("creationFlag");
		attribute("required");
		attribute("permissions");
		attribute("deleteOnTermination");
		element("location");
		element("locationProperties");
	}
}
