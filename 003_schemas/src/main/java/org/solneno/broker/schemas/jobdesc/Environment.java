/*
 * Collects variables in an insertion-ordered Vector; getVariable returns a new array copy and
 * getVariableCount its size.
 */
package org.solneno.broker.schemas.jobdesc;

/**
 * Environment variables of an execution, in order.
 */
public class Environment implements java.io.Serializable {
	/**
	 * Never null, so an environment with no variables gives a zero-length array.
	 */
	private java.util.Vector<Variable> _variableList = new java.util.Vector<Variable>();

	public Environment() {
		super();
	}

	public void addVariable(final Variable vVariable) {
		this._variableList.addElement(vVariable);
	}

	public Variable[] getVariable() {
		return this._variableList.toArray(new Variable[0]);
	}

	public int getVariableCount() {
		return this._variableList.size();
	}

}
