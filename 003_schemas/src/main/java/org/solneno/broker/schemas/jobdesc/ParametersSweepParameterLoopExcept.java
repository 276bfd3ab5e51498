/*
 * Stores the skipped values as boxed Doubles in insertion order.
 */
package org.solneno.broker.schemas.jobdesc;

/**
 * Values a sweep loop skips.
 */
public class ParametersSweepParameterLoopExcept implements java.io.Serializable {
	private java.util.Vector<java.lang.Double> _valueList = new java.util.Vector<java.lang.Double>();

	public ParametersSweepParameterLoopExcept() {
		super();
	}

	public void addValue(final double vValue) {
		this._valueList.addElement(vValue);
	}

	/**
	 * Builds a new double[] by unboxing each element; an empty list gives a zero-length array.
	 */
	public double[] getValue() {
		double[] array = new double[this._valueList.size()];
		for (int i = 0; i < array.length; i++) {
			array[i] = this._valueList.get(i);
		}
		return array;
	}

	public int getValueCount() {
		return this._valueList.size();
	}

}
