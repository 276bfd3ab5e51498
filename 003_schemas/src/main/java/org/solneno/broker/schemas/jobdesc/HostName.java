/*
 * Wraps a host name string; the one-argument constructor sets it at once, while the no-argument
 * one leaves it null.
 */
package org.solneno.broker.schemas.jobdesc;

/**
 * The name of a host.
 */
public class HostName implements java.io.Serializable {
	private String _content;

	public HostName() {
		super();
	}

	public HostName(final String content) {
		super();
		this._content = content;
	}

	public String getContent() {
		return this._content;
	}

	public void setContent(final String content) {
		this._content = content;
	}

}
