/*
 * Wraps a single host parameter so that ExecPropertiesChoice can keep a list of them; the
 * parameter is null until set.
 */
package org.solneno.broker.schemas.jobdesc;

/**
 * One host parameter of an executable file.
 */
public class ExecPropertiesChoiceItem implements java.io.Serializable {
	private ComputingResourceParameterType _hostParameter;

	public ExecPropertiesChoiceItem() {
		super();
	}

	public ComputingResourceParameterType getHostParameter() {
		return this._hostParameter;
	}

	public void setHostParameter(final ComputingResourceParameterType hostParameter) {
		this._hostParameter = hostParameter;
	}

}
