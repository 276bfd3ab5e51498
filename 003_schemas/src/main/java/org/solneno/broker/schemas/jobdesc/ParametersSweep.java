/*
 * Holds the top-level sweep parameters in insertion order; each one may nest further parameters of
 * its own.
 */
package org.solneno.broker.schemas.jobdesc;

/**
 * Parameters whose values a task is repeated over.
 */
public class ParametersSweep implements java.io.Serializable {
	private java.util.Vector<ParametersSweepParameter> _parameterList = new java.util.Vector<ParametersSweepParameter>();

	public ParametersSweep() {
		super();
	}

	public void addParameter(final ParametersSweepParameter vParameter) {
		this._parameterList.addElement(vParameter);
	}

	/**
	 * Checks the index first; on an empty sweep every index fails, with the range shown as
	 * [0..-1].
	 */
	public ParametersSweepParameter getParameter(final int index) throws java.lang.IndexOutOfBoundsException {
		if (index < 0 || index >= this._parameterList.size()) {
			throw new IndexOutOfBoundsException("getParameter: Index value '" + index + "' not in range [0.."
					+ (this._parameterList.size() - 1) + "]");
		}
		return this._parameterList.get(index);
	}

	/**
	 * Returns a new array of the top-level parameters only, not the nested ones.
	 */
	public ParametersSweepParameter[] getParameter() {
		return this._parameterList.toArray(new ParametersSweepParameter[0]);
	}

	public int getParameterCount() {
		return this._parameterList.size();
	}

}
