/*
 * Describes a typed resource consumption profile made of a free-form type string, a list of
 * StringParameterType properties and a list of ResourceConsumptionType entries, with Castor
 * marshalling to and from XML. The two lists are independent Vectors created empty in the
 * constructor. Each list has its own add, get, set, remove and count methods, and a change to one
 * never touches the other. A caller builds or edits the object and may call validate or isValid
 * before marshal writes it; unmarshalResourceConsumptionProfileType reads a fresh instance from a
 * Reader.
 */
package org.solneno.broker.schemas.resreqs;

import java.io.Serializable;
import java.util.Vector;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

public class ResourceConsumptionProfileType implements Serializable {
	private java.util.Vector<StringParameterType> _propertiesList;
	/**
	 * Null until setType is called; the setter stores whatever it is given without checks.
	 */
	private String _type;
	private java.util.Vector<ResourceConsumptionType> _resourceConsumptionList;

	public ResourceConsumptionProfileType() { super();
		// Both lists are created here so that every accessor can use them without null checks;
		// they keep insertion order and allow duplicates.
		_propertiesList = new Vector<StringParameterType>();
		_resourceConsumptionList = new Vector<ResourceConsumptionType>();
	}

	public void addProperties(StringParameterType vProperties) throws java.lang.IndexOutOfBoundsException {
		_propertiesList.addElement(vProperties);
	}

	public void addProperties(int index, StringParameterType vProperties)
			throws java.lang.IndexOutOfBoundsException {
		// The index may run from 0 to size: with 3 entries, index 0 inserts at the front and
		// shifts the others up, index 3 appends, and index 4 throws.
		_propertiesList.add(index, vProperties);
	}

	public void addResourceConsumption(ResourceConsumptionType vResourceConsumption) throws java.lang.IndexOutOfBoundsException {
		_resourceConsumptionList.addElement(vResourceConsumption);
	}

	public void addResourceConsumption(int index, ResourceConsumptionType vResourceConsumption)
			throws java.lang.IndexOutOfBoundsException {
		_resourceConsumptionList.add(index, vResourceConsumption);
	}

	public java.util.Enumeration<? extends StringParameterType> enumerateProperties() {
		return _propertiesList.elements();
	}

	/**
	 * Walks the live list, so entries added or removed during enumeration show through instead of
	 * causing a failure.
	 */
	public java.util.Enumeration<? extends ResourceConsumptionType> enumerateResourceConsumption() {
		return _resourceConsumptionList.elements();
	}

	public StringParameterType getProperties(int index)
			throws java.lang.IndexOutOfBoundsException {
		if (index < 0 || index >= _propertiesList.size()) {
			throw new IndexOutOfBoundsException("getProperties: Index value '" + index + "' not in range [0.." + (_propertiesList.size() - 1) + "]");
		}

		return (StringParameterType) _propertiesList.get(index);
	}

	public StringParameterType[] getProperties() {
		int size = _propertiesList.size();
		StringParameterType[] mArray = new StringParameterType[size];
		Object[] oArray = _propertiesList.toArray();

		for (int index = 0; index < size; index++) {
			mArray[index] = (StringParameterType) oArray[index];
		}
		return mArray;
	}

	public int getPropertiesCount() {
		return _propertiesList.size();
	}

	public ResourceConsumptionType getResourceConsumption(int index)
			throws java.lang.IndexOutOfBoundsException {
		// The range check gives a readable message: with 2 entries, index 2 reports the range
		// [0..1].
		if (index < 0 || index >= _resourceConsumptionList.size()) {
			throw new IndexOutOfBoundsException("getResourceConsumption: Index value '" + index + "' not in range [0.." + (_resourceConsumptionList.size() - 1) + "]");
		}

		return (ResourceConsumptionType) _resourceConsumptionList.get(index);
	}

	public ResourceConsumptionType[] getResourceConsumption() {
		// Copies into a fresh array sized from the list, so an empty list yields a zero-length
		// array rather than null; the entries themselves are shared with the list.
		int size = _resourceConsumptionList.size();
		ResourceConsumptionType[] mArray = new ResourceConsumptionType[size];
		Object[] oArray = _resourceConsumptionList.toArray();

		for (int index = 0; index < size; index++) {
			mArray[index] = (ResourceConsumptionType) oArray[index];
		}
		return mArray;
	}

	public int getResourceConsumptionCount() {
		return _resourceConsumptionList.size();
	}

	public String getType() {
		return this._type;
	}

	public boolean isValid() {
		try {
			// Turns only ValidationException into false; other exceptions from the validator still
			// propagate.
			validate();
		} catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	}

	public void marshal(java.io.Writer out) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		// Castor's static Marshaller writes the current state and can fail with MarshalException
		// or ValidationException, as declared.
		Marshaller.marshal(this, out);
	}

	public void marshal(org.xml.sax.ContentHandler handler) throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		Marshaller.marshal(this, handler);
	}

	public void removeAllProperties() {
		_propertiesList.clear();
	}

	public void removeAllResourceConsumption() {
		_resourceConsumptionList.clear();
	}

	public boolean removeProperties(StringParameterType vProperties) {
		boolean removed = _propertiesList.remove(vProperties);
		return removed;
	}

	public StringParameterType removePropertiesAt(int index) {
		Object obj = _propertiesList.remove(index);
		return (StringParameterType) obj;
	}

	public boolean removeResourceConsumption(ResourceConsumptionType vResourceConsumption) {
		// Removes only the first entry equal to the argument and reports whether one was found.
		boolean removed = _resourceConsumptionList.remove(vResourceConsumption);
		return removed;
	}

	public ResourceConsumptionType removeResourceConsumptionAt(int index) {
		// There is no range check before this call, so an out-of-range index throws Vector's
		// ArrayIndexOutOfBoundsException.
		Object obj = _resourceConsumptionList.remove(index);
		return (ResourceConsumptionType) obj;
	}

	public void setProperties(int index, StringParameterType vProperties)
			throws java.lang.IndexOutOfBoundsException {
		if (index < 0 || index >= _propertiesList.size()) {
			throw new IndexOutOfBoundsException("setProperties: Index value '" + index + "' not in range [0.." + (_propertiesList.size() - 1) + "]");
		}

		_propertiesList.set(index, vProperties);
	}

	public void setProperties(StringParameterType[] vPropertiesArray) {
		_propertiesList.clear();

		for (int i = 0; i < vPropertiesArray.length; i++) {
			_propertiesList.add(vPropertiesArray[i]);
		}
	}

	public void setResourceConsumption(int index, ResourceConsumptionType vResourceConsumption)
			throws java.lang.IndexOutOfBoundsException {
		// Only an existing slot can be replaced; to grow the list, use addResourceConsumption.
		if (index < 0 || index >= _resourceConsumptionList.size()) {
			throw new IndexOutOfBoundsException("setResourceConsumption: Index value '" + index + "' not in range [0.." + (_resourceConsumptionList.size() - 1) + "]");
		}

		_resourceConsumptionList.set(index, vResourceConsumption);
	}

	public void setResourceConsumption(ResourceConsumptionType[] vResourceConsumptionArray) {
		// The clear comes first, so a null array leaves the list empty before the loop's length
		// access throws NullPointerException.
		_resourceConsumptionList.clear();

		for (int i = 0; i < vResourceConsumptionArray.length; i++) {
			_resourceConsumptionList.add(vResourceConsumptionArray[i]);
		}
	}

	public void setType(String type) {
		this._type = type;
	}

	public static ResourceConsumptionProfileType unmarshalResourceConsumptionProfileType(java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (ResourceConsumptionProfileType) Unmarshaller.unmarshal(org.solneno.broker.schemas.resreqs.ResourceConsumptionProfileType.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		// A new Validator is made on each call, so nothing is cached between validations.
		Validator validator = new Validator();
		validator.validate(this);
	}

}
