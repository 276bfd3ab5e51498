/*
 * Pairs a property name with its text content, both plain strings and null until set; nothing here
 * checks either value.
 */
package org.solneno.broker.schemas.jobdesc;

/**
 * One named property of a file location.
 */
public class LocationProperty implements java.io.Serializable {
	private String _name;
	private String _content;

	public LocationProperty() {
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
