/*
 * Holds a task's parent dependencies three ways: an ordered parent list, an or group and an and
 * group. All three are independent, so any combination may be set at once.
 */
package org.solneno.broker.schemas.jobdesc;

/**
 * The parents a task waits for: a list of parents, an or, or an and.
 */
public class Workflow implements java.io.Serializable {
	private java.util.Vector<ParentType> _parentList = new java.util.Vector<ParentType>();
	private ParentOpType _or;
	private ParentOpType _and;

	public Workflow() {
		super();
	}

	public void addParent(final ParentType vParent) {
		this._parentList.addElement(vParent);
	}

	public java.util.Enumeration<ParentType> enumerateParent() {
		// Enumerates the list itself rather than a snapshot, unlike getParent(), which copies into
		// a new array.
		return this._parentList.elements();
	}

	public ParentType getParent(final int index) throws java.lang.IndexOutOfBoundsException {
		if (index < 0 || index >= this._parentList.size()) {
			throw new IndexOutOfBoundsException("getParent: Index value '" + index + "' not in range [0.."
					+ (this._parentList.size() - 1) + "]");
		}
		return this._parentList.get(index);
	}

	public ParentType[] getParent() {
		return this._parentList.toArray(new ParentType[0]);
	}

	public int getParentCount() {
		return this._parentList.size();
	}

	public void removeAllParent() {
		this._parentList.clear();
	}

	public void setParent(final ParentType[] vParentArray) {
		// Replaces the whole list; a null array throws after the clear, leaving no parents.
		// Because getParent returns an array, BaseDescriptor's handler adds parents one by one
		// through addParent instead of calling this.
		this._parentList.clear();
		for (int i = 0; i < vParentArray.length; i++) {
			this._parentList.add(vParentArray[i]);
		}
	}

	public ParentOpType getOr() {
		return this._or;
	}

	public void setOr(final ParentOpType or) {
		this._or = or;
	}

	public ParentOpType getAnd() {
		return this._and;
	}

	public void setAnd(final ParentOpType and) {
		this._and = and;
	}

}
