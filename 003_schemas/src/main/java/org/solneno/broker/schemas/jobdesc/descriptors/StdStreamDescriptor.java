package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of StdStream: a file or a directory element.
 */
public class StdStreamDescriptor extends BaseDescriptor {

	public StdStreamDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.StdStream.class, "stdout");
		element("file");
		element("directory");
	}
}
