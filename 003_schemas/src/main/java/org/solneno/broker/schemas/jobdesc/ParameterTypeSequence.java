/*
 * Stores numeric values as boxed Doubles in a Vector and unboxes them on the way out.
 */
package org.solneno.broker.schemas.jobdesc;

/**
 * Numeric values of a host parameter, in order.
 */
public class ParameterTypeSequence implements java.io.Serializable {
	private java.util.Vector<java.lang.Double> _valueList = new java.util.Vector<java.lang.Double>();

	public ParameterTypeSequence() {
		super();
	}

	/**
	 * The double is autoboxed to Double when it is inserted.
	 */
	public void addValue(final double vValue) {
		this._valueList.addElement(vValue);
	}

	/**
	 * Checked here, so asking for index 2 of two values gives "not in range [0..1]".
	 */
	public double getValue(final int index) throws java.lang.IndexOutOfBoundsException {
		if (index < 0 || index >= this._valueList.size()) {
			throw new IndexOutOfBoundsException("getValue: Index value '" + index + "' not in range [0.."
					+ (this._valueList.size() - 1) + "]");
		}
		return this._valueList.get(index);
	}

	/**
	 * Copies element by element into a new primitive array, since toArray cannot produce a
	 * double[].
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
