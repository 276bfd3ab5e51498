/*
 * Keeps sweep items as strings in insertion order, duplicates included.
 */
package org.solneno.broker.schemas.jobdesc;

/**
 * Sweep values listed one by one.
 */
public class ParametersSweepParameterSet implements java.io.Serializable {
	private java.util.Vector<String> _itemList = new java.util.Vector<String>();

	public ParametersSweepParameterSet() {
		super();
	}

	public void addItem(final String vItem) {
		this._itemList.addElement(vItem);
	}

	/**
	 * Checked here: with items a and b, index 2 fails with "not in range [0..1]".
	 */
	public String getItem(final int index) throws java.lang.IndexOutOfBoundsException {
		if (index < 0 || index >= this._itemList.size()) {
			throw new IndexOutOfBoundsException("getItem: Index value '" + index + "' not in range [0.."
					+ (this._itemList.size() - 1) + "]");
		}
		return this._itemList.get(index);
	}

	/**
	 * Returns a copy of the items as a new array.
	 */
	public String[] getItem() {
		return this._itemList.toArray(new String[0]);
	}

	public int getItemCount() {
		return this._itemList.size();
	}

}
