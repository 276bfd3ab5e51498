/*
 * Carries a string value with an optional exclude flag and an ordered list of Property entries,
 * and converts it to and from XML through Castor. The flag is stored in two fields: _exclude holds
 * the boolean, and _has_exclude records whether setExclude has been called, so callers can tell an
 * explicit false from the default. The property list is edited by index, by value or by array
 * replacement, like the other list types here.
 */
package org.solneno.broker.schemas.resreqs;

import java.io.Serializable;
import java.util.Vector;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

public class StringValue implements Serializable {
	private boolean _exclude;
	/**
	 * Starts false; only setExclude sets it and only deleteExclude clears it.
	 */
	private boolean _has_exclude;
	private java.util.Vector<Property> _propertyList;
	private java.lang.String _value;

	public StringValue() { super();
		_exclude = false;
		_propertyList = new Vector<Property>();
	}

	public void addProperty(Property vProperty) throws java.lang.IndexOutOfBoundsException {
		_propertyList.addElement(vProperty);
	}

	public void addProperty(int index, Property vProperty)
			throws java.lang.IndexOutOfBoundsException {
		_propertyList.add(index, vProperty);
	}

	/**
	 * Clears only the presence flag and leaves _exclude at its last value, so after
	 * setExclude(true) then deleteExclude, hasExclude is false but isExclude still returns true.
	 */
	public void deleteExclude() {
		this._has_exclude= false;
	}

	public java.util.Enumeration<? extends Property> enumerateProperty() {
		return _propertyList.elements();
	}

	/**
	 * Returns the stored value whether or not hasExclude is true; getExclude and isExclude read
	 * the same field.
	 */
	public boolean getExclude() {
		return this._exclude;
	}

	public Property getProperty(int index)
			throws java.lang.IndexOutOfBoundsException {
		if (index < 0 || index >= _propertyList.size()) {
			throw new IndexOutOfBoundsException("getProperty: Index value '" + index + "' not in range [0.." + (_propertyList.size() - 1) + "]");
		}

		return (Property) _propertyList.get(index);
	}

	public Property[] getProperty() {
		int size = _propertyList.size();
		Property[] mArray = new Property[size];
		Object[] oArray = _propertyList.toArray();

		for (int index = 0; index < size; index++) {
			mArray[index] = (Property) oArray[index];
		}
		return mArray;
	}

	public int getPropertyCount() {
		return _propertyList.size();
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

	public void marshal(java.io.Writer out) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		Marshaller.marshal(this, out);
	}

	public void marshal(org.xml.sax.ContentHandler handler) throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		Marshaller.marshal(this, handler);
	}

	public void removeAllProperty() {
		_propertyList.clear();
	}

	public boolean removeProperty(Property vProperty) {
		boolean removed = _propertyList.remove(vProperty);
		return removed;
	}

	public Property removePropertyAt(int index) {
		Object obj = _propertyList.remove(index);
		return (Property) obj;
	}

	public void setExclude(boolean exclude) {
		// Setting the value and the presence flag together keeps hasExclude true after any
		// explicit call, including setExclude(false).
		this._exclude = exclude;
		this._has_exclude = true;
	}

	public void setProperty(int index, Property vProperty)
			throws java.lang.IndexOutOfBoundsException {
		if (index < 0 || index >= _propertyList.size()) {
			throw new IndexOutOfBoundsException("setProperty: Index value '" + index + "' not in range [0.." + (_propertyList.size() - 1) + "]");
		}

		_propertyList.set(index, vProperty);
	}

	public void setProperty(Property[] vPropertyArray) {
		// The list is cleared before copying, so a null array throws NullPointerException only
		// after the existing properties are gone.
		_propertyList.clear();

		for (int i = 0; i < vPropertyArray.length; i++) {
			_propertyList.add(vPropertyArray[i]);
		}
	}

	public void setValue(java.lang.String value) {
		// Stored as given; null is accepted, and getValue then returns null.
		this._value = value;
	}

	public static StringValue unmarshalStringValue(java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (StringValue) Unmarshaller.unmarshal(org.solneno.broker.schemas.resreqs.StringValue.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		Validator validator = new Validator();
		validator.validate(this);
	}

}
