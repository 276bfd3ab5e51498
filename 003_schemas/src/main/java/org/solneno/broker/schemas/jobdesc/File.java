package org.solneno.broker.schemas.jobdesc;

/**
 * A named file of an executable and where it lies.
 */
public class File extends BaseFileType implements java.io.Serializable {

	public File() {
		super();
	}


}
