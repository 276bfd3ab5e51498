/*
 * Keeps arbitrary objects in a Vector in insertion order; they can be appended, inserted at a
 * position, read by index or copied out as an array.
 */
package org.solneno.broker.schemas.jobdesc;

/**
 * Extra values attached to a task, in order.
 */
public class ExtensionType implements java.io.Serializable {
	private java.util.Vector<Object> _anyObjectList = new java.util.Vector<Object>();

	public ExtensionType() {
		super();
	}

	public void addAnyObject(final Object vAnyObject) {
		this._anyObjectList.addElement(vAnyObject);
	}

	/**
	 * Inserts at index and shifts later items right; index may equal the size to append, and
	 * outside 0..size the Vector throws ArrayIndexOutOfBoundsException.
	 */
	public void addAnyObject(final int index, final Object vAnyObject) {
		this._anyObjectList.add(index, vAnyObject);
	}

	/**
	 * Checks the bounds here so the message names the method and the valid range.
	 */
	public Object getAnyObject(final int index) throws java.lang.IndexOutOfBoundsException {
		if (index < 0 || index >= this._anyObjectList.size()) {
			throw new IndexOutOfBoundsException("getAnyObject: Index value '" + index + "' not in range [0.."
					+ (this._anyObjectList.size() - 1) + "]");
		}
		return this._anyObjectList.get(index);
	}

	public Object[] getAnyObject() {
		return this._anyObjectList.toArray(new Object[0]);
	}

	public int getAnyObjectCount() {
		return this._anyObjectList.size();
	}

}
