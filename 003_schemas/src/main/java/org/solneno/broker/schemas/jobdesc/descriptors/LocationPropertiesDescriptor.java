package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of LocationProperties: location properties.
 */
public class LocationPropertiesDescriptor extends BaseDescriptor {

	public LocationPropertiesDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.LocationProperties.class, "locationProperties");
		element("locationProperty");
	}
}
