/*
 * Keeps host parameters in an insertion-ordered Vector: addHostParameter appends, getHostParameter
 * copies them out and getHostParameterCount gives their number.
 */
package org.solneno.broker.schemas.jobdesc;

/**
 * The host parameters of a computing resource, in document order.
 */
public class ComputingResourceBaseTypeSequence implements java.io.Serializable {
	private java.util.Vector<ComputingResourceParameterType> _hostParameterList = new java.util.Vector<ComputingResourceParameterType>();

	public ComputingResourceBaseTypeSequence() {
		super();
	}

	public void addHostParameter(final ComputingResourceParameterType vHostParameter) {
		this._hostParameterList.addElement(vHostParameter);
	}

	/**
	 * Returns a new array on each call, so changing the array leaves the list as it is, though the
	 * elements are shared.
	 */
	public ComputingResourceParameterType[] getHostParameter() {
		return this._hostParameterList.toArray(new ComputingResourceParameterType[0]);
	}

	public int getHostParameterCount() {
		return this._hostParameterList.size();
	}

}
