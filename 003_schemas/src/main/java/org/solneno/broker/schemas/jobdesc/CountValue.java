/*
 * Stores the count as a BigDecimal, so fractional or very large values keep their exact decimal
 * form.
 */
package org.solneno.broker.schemas.jobdesc;

/**
 * A decimal count.
 */
public class CountValue implements java.io.Serializable {
	private java.math.BigDecimal _content;

	public CountValue() {
		super();
	}

	public java.math.BigDecimal getContent() {
		return this._content;
	}

	public void setContent(final java.math.BigDecimal content) {
		this._content = content;
	}

}
