package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of Location: an address as text, with its location type.
 */
public class LocationDescriptor extends BaseDescriptor {

	public LocationDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.Location.class, "location");
		attribute("type");
		text("content");
	}
}
