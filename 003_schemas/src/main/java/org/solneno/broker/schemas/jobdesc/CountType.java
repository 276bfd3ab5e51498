/*
 * Holds a count by wrapping a CountValue, which stays null until set.
 */
package org.solneno.broker.schemas.jobdesc;

/**
 * A count given as a value.
 */
public class CountType implements java.io.Serializable {
	private CountValue _countValue;

	public CountType() {
		super();
	}

	public CountValue getCountValue() {
		return this._countValue;
	}

	public void setCountValue(final CountValue countValue) {
		this._countValue = countValue;
	}

}
