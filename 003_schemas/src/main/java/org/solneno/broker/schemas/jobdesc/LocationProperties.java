/*
 * Collects location properties as name-and-content pairs in insertion order; duplicates are kept,
 * since adding only appends.
 */
package org.solneno.broker.schemas.jobdesc;

/**
 * Properties of a file location, in order.
 */
public class LocationProperties implements java.io.Serializable {
	private java.util.Vector<LocationProperty> _locationPropertyList = new java.util.Vector<LocationProperty>();

	public LocationProperties() {
		super();
	}

	public void addLocationProperty(final LocationProperty vLocationProperty) {
		this._locationPropertyList.addElement(vLocationProperty);
	}

	/**
	 * A new array is built on each call.
	 */
	public LocationProperty[] getLocationProperty() {
		return this._locationPropertyList.toArray(new LocationProperty[0]);
	}

	public int getLocationPropertyCount() {
		return this._locationPropertyList.size();
	}

}
