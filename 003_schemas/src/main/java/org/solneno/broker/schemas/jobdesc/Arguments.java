package org.solneno.broker.schemas.jobdesc;

/**
 * Command-line arguments of an execution, one value each, in order.
 */
public class Arguments implements java.io.Serializable {
	private java.util.Vector<String> _valueList = new java.util.Vector<String>();

	public Arguments() {
		super();
	}

	public void addValue(final String vValue) {
		this._valueList.addElement(vValue);
	}

	public String[] getValue() {
		return this._valueList.toArray(new String[0]);
	}

	public int getValueCount() {
		return this._valueList.size();
	}

}
