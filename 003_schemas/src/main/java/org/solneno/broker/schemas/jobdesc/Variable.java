/*
 * Pairs an environment variable name with its content string. Both start null and are stored
 * unchecked, so empty or duplicate names pass through.
 */
package org.solneno.broker.schemas.jobdesc;

/**
 * One environment variable.
 */
public class Variable implements java.io.Serializable {
	private String _name;
	private String _content;

	public Variable() {
		super();
	}

	public String getName() {
		return this._name;
	}

	public void setName(final String name) {
		this._name = name;
	}

	public String getContent() {
		return this._content;
	}

	public void setContent(final String content) {
		this._content = content;
	}

}
