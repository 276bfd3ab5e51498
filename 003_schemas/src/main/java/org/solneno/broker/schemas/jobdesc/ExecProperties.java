/*
 * Adds one layer over ExecPropertiesChoice: the host parameters of an executable are read through
 * getExecPropertiesChoice, which is null until set.
 */
package org.solneno.broker.schemas.jobdesc;

/**
 * Host properties of an executable file.
 */
public class ExecProperties implements java.io.Serializable {
	private ExecPropertiesChoice _execPropertiesChoice;

	public ExecProperties() {
		super();
	}

	public ExecPropertiesChoice getExecPropertiesChoice() {
		return this._execPropertiesChoice;
	}

	public void setExecPropertiesChoice(final ExecPropertiesChoice execPropertiesChoice) {
		this._execPropertiesChoice = execPropertiesChoice;
	}

}
