/*
 * Links one executable file entry to the host properties it needs; the two fields are independent
 * and null until set.
 */
package org.solneno.broker.schemas.jobdesc;

/**
 * An executable file and the host properties it needs.
 */
public class ExecFile implements java.io.Serializable {
	private File _file;
	/**
	 * Host parameters are reached through this object, then its choice object, then each choice
	 * item.
	 */
	private ExecProperties _execProperties;

	public ExecFile() {
		super();
	}

	public File getFile() {
		return this._file;
	}

	public void setFile(final File file) {
		this._file = file;
	}

	public ExecProperties getExecProperties() {
		return this._execProperties;
	}

	public void setExecProperties(final ExecProperties execProperties) {
		this._execProperties = execProperties;
	}

}
