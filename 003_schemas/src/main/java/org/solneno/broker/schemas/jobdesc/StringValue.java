/*
 * Carries a string value, an exclude flag and an ordered list of Property entries, bound to XML
 * through Castor. The flag is stored as a boolean plus a separate has-flag, because a primitive
 * boolean cannot be null. setExclude sets both; deleteExclude clears only the has-flag, which
 * marks the flag as unset without changing the stored boolean. The Property list is created in the
 * constructor and never reassigned, and value starts null. Indexed get and set do their own range
 * checks, while insert and remove rely on Vector's.
 */
package org.solneno.broker.schemas.jobdesc;

public class StringValue implements java.io.Serializable {
	private java.lang.String _value;
	/**
	 * Defaults to false and is only meaningful when _has_exclude is true.
	 */
	private boolean _exclude;
	/**
	 * True only after setExclude; lets callers tell an explicit false from a flag that was never
	 * given.
	 */
	private boolean _has_exclude;
	private java.util.Vector<org.solneno.broker.schemas.jobdesc.Property> _propertyList;

	public StringValue() {
		super();
		// The explicit false matches the Java default. _has_exclude stays false, so a new object
		// reports the flag as unset.
		this._exclude = false;
		this._propertyList = new java.util.Vector<org.solneno.broker.schemas.jobdesc.Property>();
	}

	@SuppressWarnings("unchecked")
	public void addProperty(final org.solneno.broker.schemas.jobdesc.Property vProperty)
			throws java.lang.IndexOutOfBoundsException {
		this._propertyList.addElement(vProperty);
	}

	@SuppressWarnings("unchecked")
	public void addProperty(final int index,
			final org.solneno.broker.schemas.jobdesc.Property vProperty)
			throws java.lang.IndexOutOfBoundsException {
		this._propertyList.add(index, vProperty);
	}

	public void deleteExclude() {
		// Leaves _exclude unchanged: after setExclude(true) then deleteExclude, hasExclude is
		// false but getExclude still returns true.
		this._has_exclude = false;
	}

	@SuppressWarnings("unchecked")
	public java.util.Enumeration<? extends org.solneno.broker.schemas.jobdesc.Property> enumerateProperty() {
		return this._propertyList.elements();
	}

	/**
	 * Returns the stored boolean whether or not hasExclude is true; isExclude reads the same
	 * field.
	 */
	public boolean getExclude() {
		return this._exclude;
	}

	public org.solneno.broker.schemas.jobdesc.Property getProperty(final int index)
			throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this._propertyList.size()) {
			// For 3 properties, index -1 or 3 fails with range [0..2].
			throw new IndexOutOfBoundsException("getProperty: Index value '" + index
					+ "' not in range [0.." + (this._propertyList.size() - 1) + "]");
		}

		return (org.solneno.broker.schemas.jobdesc.Property) _propertyList.get(index);
	}

	public org.solneno.broker.schemas.jobdesc.Property[] getProperty() {
		org.solneno.broker.schemas.jobdesc.Property[] array = new org.solneno.broker.schemas.jobdesc.Property[0];
		// Returns a new array of exactly size elements in list order, zero-length when empty.
		return (org.solneno.broker.schemas.jobdesc.Property[]) this._propertyList.toArray(array);
	}

	public int getPropertyCount() {
		return this._propertyList.size();
	}

	public java.lang.String getValue() {
		return this._value;
	}

	public boolean hasExclude() {
		return this._has_exclude;
	}

	public boolean isExclude() {
		return this._exclude;
	}

	public boolean isValid() {
		try {
			validate();
		} catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	}

	public void marshal(final java.io.Writer out)
			throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, out);
	}

	public void marshal(final org.xml.sax.ContentHandler handler)
			throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	}

	public void removeAllProperty() {
		this._propertyList.clear();
	}

	@SuppressWarnings("unchecked")
	public boolean removeProperty(final org.solneno.broker.schemas.jobdesc.Property vProperty) {
		// Matches by equals and removes only the first equal Property.
		boolean removed = _propertyList.remove(vProperty);
		return removed;
	}

	public org.solneno.broker.schemas.jobdesc.Property removePropertyAt(final int index) {
		// A bad index throws ArrayIndexOutOfBoundsException from Vector rather than the
		// message-bearing exception of getProperty(int).
		java.lang.Object obj = this._propertyList.remove(index);
		return (org.solneno.broker.schemas.jobdesc.Property) obj;
	}

	public void setExclude(final boolean exclude) {
		// Both fields are set, so even setExclude(false) makes hasExclude return true.
		this._exclude = exclude;
		this._has_exclude = true;
	}

	public void setProperty(final int index,
			final org.solneno.broker.schemas.jobdesc.Property vProperty)
			throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this._propertyList.size()) {
			throw new IndexOutOfBoundsException("setProperty: Index value '" + index
					+ "' not in range [0.." + (this._propertyList.size() - 1) + "]");
		}

		this._propertyList.set(index, vProperty);
	}

	public void setProperty(org.solneno.broker.schemas.jobdesc.Property[] vPropertyArray) {
		// -- copy array
		_propertyList.clear();

		// The list is cleared first, so a null array throws NullPointerException and leaves no
		// properties; null entries are copied as-is.
		for (int i = 0; i < vPropertyArray.length; i++) {
			this._propertyList.add(vPropertyArray[i]);
		}
	}

	public void setValue(final java.lang.String value) {
		this._value = value;
	}

	public static org.solneno.broker.schemas.jobdesc.StringValue unmarshalStringValue(
			final java.io.Reader reader)
			throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (org.solneno.broker.schemas.jobdesc.StringValue) org.exolab.castor.xml.Unmarshaller
				.unmarshal(org.solneno.broker.schemas.jobdesc.StringValue.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		// A fresh Validator per call; isValid turns its ValidationException into false.
		validator.validate(this);
	}

}
