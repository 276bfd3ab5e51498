/*
 * Pairs a parameter name with two kinds of values: a numeric sequence held as one object, and
 * string values appended one at a time. The code requires neither kind, so a caller may find the
 * sequence null and the string list empty.
 */
package org.solneno.broker.schemas.jobdesc;

import org.solneno.broker.schemas.jobdesc.types.ComputingParameterName;

/**
 * One host parameter: its name with numeric values, string values or both.
 */
public class ComputingResourceParameterType implements java.io.Serializable {
	private ComputingParameterName _name;
	private ParameterTypeSequence _parameterTypeSequence;
	/**
	 * Starts empty and is never null; values keep the order in which they were added.
	 */
	private java.util.Vector<StringValue> _stringValueList = new java.util.Vector<StringValue>();

	public ComputingResourceParameterType() {
		super();
	}

	public ComputingParameterName getName() {
		return this._name;
	}

	public void setName(final ComputingParameterName name) {
		this._name = name;
	}

	public ParameterTypeSequence getParameterTypeSequence() {
		return this._parameterTypeSequence;
	}

	public void setParameterTypeSequence(final ParameterTypeSequence parameterTypeSequence) {
		this._parameterTypeSequence = parameterTypeSequence;
	}

	public void addStringValue(final StringValue vStringValue) {
		this._stringValueList.addElement(vStringValue);
	}

	/**
	 * Checks the bounds itself so the message names the method and the valid range; with 3 values,
	 * index 3 gives "not in range [0..2]", and on an empty list the range reads [0..-1].
	 */
	public StringValue getStringValue(final int index) throws java.lang.IndexOutOfBoundsException {
		if (index < 0 || index >= this._stringValueList.size()) {
			throw new IndexOutOfBoundsException("getStringValue: Index value '" + index + "' not in range [0.."
					+ (this._stringValueList.size() - 1) + "]");
		}
		return this._stringValueList.get(index);
	}

	public StringValue[] getStringValue() {
		return this._stringValueList.toArray(new StringValue[0]);
	}

	public int getStringValueCount() {
		return this._stringValueList.size();
	}

}
