package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of LocationProperty: a property value as text, with its name.
 */
public class LocationPropertyDescriptor extends BaseDescriptor {

	public LocationPropertyDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.LocationProperty.class, "locationProperty");
		attribute("name");
		text("content");
	}
}
