/*
 * Holds an ordered, growable list of StringParameterType entries and moves it to and from XML
 * through Castor. Callers fill the list with the add and set methods and read it by index, as a
 * copied array or as an enumeration. marshal writes the current state to a Writer or a SAX
 * ContentHandler, and unmarshalReferenceHardwareType builds a new instance from a Reader. validate
 * and isValid run Castor's Validator over whatever the list holds at that moment.
 */
package org.solneno.broker.schemas.resreqs;

import java.util.Vector;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

public class ReferenceHardwareType implements java.io.Serializable {
	/**
	 * Created in the constructor and never reassigned, so it is never null; it keeps insertion
	 * order and accepts duplicates and null entries.
	 */
	private java.util.Vector<StringParameterType> _referenceList;

	public ReferenceHardwareType() { super();
		_referenceList = new Vector<StringParameterType>();
	}

	public void addReference(StringParameterType vReference) throws java.lang.IndexOutOfBoundsException {
		_referenceList.addElement(vReference);
	}

	public void addReference(int index, StringParameterType vReference)
			throws java.lang.IndexOutOfBoundsException {
		// Vector.add accepts indexes from 0 to size inclusive, so with 2 entries index 2 appends
		// and index 3 throws.
		_referenceList.add(index, vReference);
	}

	public java.util.Enumeration<? extends StringParameterType> enumerateReference() {
		return _referenceList.elements();
	}

	public StringParameterType getReference(int index)
			throws java.lang.IndexOutOfBoundsException {
		// Checked here so the message names the valid range; on an empty list it reads [0..-1].
		if (index < 0 || index >= _referenceList.size()) {
			throw new IndexOutOfBoundsException("getReference: Index value '" + index + "' not in range [0.." + (_referenceList.size() - 1) + "]");
		}

		return (StringParameterType) _referenceList.get(index);
	}

	public StringParameterType[] getReference() {
		int size = _referenceList.size();
		// A new array is built on each call, but its elements are the same objects the list holds,
		// so editing one changes this instance.
		StringParameterType[] mArray = new StringParameterType[size];
		Object[] oArray = _referenceList.toArray();

		for (int index = 0; index < size; index++) {
			mArray[index] = (StringParameterType) oArray[index];
		}
		return mArray;
	}

	public int getReferenceCount() {
		return _referenceList.size();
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

	public void removeAllReference() {
		_referenceList.clear();
	}

	public boolean removeReference(StringParameterType vReference) {
		boolean removed = _referenceList.remove(vReference);
		return removed;
	}

	public StringParameterType removeReferenceAt(int index) {
		Object obj = _referenceList.remove(index);
		return (StringParameterType) obj;
	}

	public void setReference(int index, StringParameterType vReference)
			throws java.lang.IndexOutOfBoundsException {
		if (index < 0 || index >= _referenceList.size()) {
			throw new IndexOutOfBoundsException("setReference: Index value '" + index + "' not in range [0.." + (_referenceList.size() - 1) + "]");
		}

		_referenceList.set(index, vReference);
	}

	public void setReference(StringParameterType[] vReferenceArray) {
		// The clear runs first, so a null array leaves the list empty before the length access
		// throws NullPointerException.
		_referenceList.clear();

		for (int i = 0; i < vReferenceArray.length; i++) {
			_referenceList.add(vReferenceArray[i]);
		}
	}

	public static ReferenceHardwareType unmarshalReferenceHardwareType(java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (ReferenceHardwareType) Unmarshaller.unmarshal(org.solneno.broker.schemas.resreqs.ReferenceHardwareType.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		Validator validator = new Validator();
		validator.validate(this);
	}

}
