/*
 * Forms a tree: each parameter has a name, a value holder and child parameters of the same type,
 * so a sweep can nest to any depth.
 */
package org.solneno.broker.schemas.jobdesc;

/**
 * A named sweep parameter with its values and the parameters nested in it.
 */
public class ParametersSweepParameter implements java.io.Serializable {
	private String _name;
	private ParametersSweepParameterValue _value;
	/**
	 * Children in insertion order; empty for a leaf and never null.
	 */
	private java.util.Vector<ParametersSweepParameter> _parameterList = new java.util.Vector<ParametersSweepParameter>();

	public ParametersSweepParameter() {
		super();
	}

	public String getName() {
		return this._name;
	}

	public void setName(final String name) {
		this._name = name;
	}

	public ParametersSweepParameterValue getValue() {
		return this._value;
	}

	public void setValue(final ParametersSweepParameterValue value) {
		this._value = value;
	}

	public void addParameter(final ParametersSweepParameter vParameter) {
		this._parameterList.addElement(vParameter);
	}

	/**
	 * Copies only the direct children; going deeper means calling getParameter on each child.
	 */
	public ParametersSweepParameter[] getParameter() {
		return this._parameterList.toArray(new ParametersSweepParameter[0]);
	}

	public int getParameterCount() {
		return this._parameterList.size();
	}

}
