package org.solneno.broker.schemas.jobdesc;

import org.solneno.broker.schemas.jobdesc.types.LocationTypes;

/**
 * Where a file lies: an address of a given location type.
 */
public class Location implements java.io.Serializable {
	private String _content;
	private LocationTypes _type;

	public Location() {
		super();
	}

	public String getContent() {
		return this._content;
	}

	public void setContent(final String content) {
		this._content = content;
	}

	public LocationTypes getType() {
		return this._type;
	}

	public void setType(final LocationTypes type) {
		this._type = type;
	}

}
