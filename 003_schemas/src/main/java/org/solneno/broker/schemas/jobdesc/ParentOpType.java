/*
 * Holds the operands of one logical operator in order. Each operand is a parent or a nested
 * operator, so conditions form a tree.
 */
package org.solneno.broker.schemas.jobdesc;

/**
 * An and or or of parent conditions.
 */
public class ParentOpType implements java.io.Serializable {
	private java.util.Vector<ParentOpTypeItem> _parentOpTypeItemList = new java.util.Vector<ParentOpTypeItem>();

	public ParentOpType() {
		super();
	}

	public void addParentOpTypeItem(final ParentOpTypeItem vParentOpTypeItem) {
		this._parentOpTypeItemList.addElement(vParentOpTypeItem);
	}

	/**
	 * A new array is built on each call.
	 */
	public ParentOpTypeItem[] getParentOpTypeItem() {
		return this._parentOpTypeItemList.toArray(new ParentOpTypeItem[0]);
	}

	public int getParentOpTypeItemCount() {
		return this._parentOpTypeItemList.size();
	}

}
