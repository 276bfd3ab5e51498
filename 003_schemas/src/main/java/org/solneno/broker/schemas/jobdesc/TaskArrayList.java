/*
 * Stores task array indexes in insertion order, duplicates included, with an optional limit. A
 * flag tracks whether the limit was set, because an unset int reads as 0.
 */
package org.solneno.broker.schemas.jobdesc;

/**
 * Task array indexes listed one by one, with at most limit tasks at once.
 */
public class TaskArrayList implements java.io.Serializable {
	private java.util.Vector<java.lang.Integer> _valueList = new java.util.Vector<java.lang.Integer>();
	private int _limit;
	private boolean _has_limit;

	public TaskArrayList() {
		super();
	}

	public void addValue(final int vValue) {
		this._valueList.addElement(vValue);
	}

	/**
	 * Unboxes into a new int array on each call; an empty list gives length 0.
	 */
	public int[] getValue() {
		int[] array = new int[this._valueList.size()];
		for (int i = 0; i < array.length; i++) {
			array[i] = this._valueList.get(i);
		}
		return array;
	}

	public int getValueCount() {
		return this._valueList.size();
	}

	public int getLimit() {
		return this._limit;
	}

	public boolean hasLimit() {
		return this._has_limit;
	}

	public void setLimit(final int limit) {
		this._limit = limit;
		this._has_limit = true;
	}

}
