package org.solneno.broker.schemas.jobdesc;

/**
 * A staged file or directory of a task.
 */
public class FileType extends BaseFileType implements java.io.Serializable {

	public FileType() {
		super();
	}


}
