package org.solneno.broker.schemas.jobdesc;

/**
 * One operand of an and or or: a parent, or a nested and or or.
 */
public class ParentOpTypeItem implements java.io.Serializable {
	private ParentType _parent;
	private ParentOpType _or;
	private ParentOpType _and;

	public ParentOpTypeItem() {
		super();
	}

	public ParentType getParent() {
		return this._parent;
	}

	public void setParent(final ParentType parent) {
		this._parent = parent;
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
