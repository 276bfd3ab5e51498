/*
 * Holds a profile made of an optional type string and two ordered lists, one of
 * StringParameterType properties and one of ResourceConsumptionType entries, and converts it to
 * and from XML through Castor. Both lists are created in the constructor and never reassigned;
 * afterwards they are only added to, cleared or refilled. So every list accessor works on a new
 * object without a null check. Indexed getters and setters check bounds themselves and report the
 * valid range, while indexed insert and remove leave range checks to Vector. marshal, unmarshal
 * and validate all act on whatever the lists and type hold at the moment of the call.
 */
package org.solneno.broker.schemas.jobdesc;

public class ResourceConsumptionProfileType implements java.io.Serializable {
	/**
	 * Free-form type label; it stays null until setType is called, and no default value is ever
	 * filled in.
	 */
	private java.lang.String _type;
	private java.util.Vector<org.solneno.broker.schemas.jobdesc.StringParameterType> _propertiesList;
	private java.util.Vector<org.solneno.broker.schemas.jobdesc.ResourceConsumptionType> _resourceConsumptionList;

	public ResourceConsumptionProfileType() {
		super();
		// Both lists start empty here and are never reassigned, so on a new object the count
		// methods return 0 and the array getters return zero-length arrays.
		this._propertiesList = new java.util.Vector<org.solneno.broker.schemas.jobdesc.StringParameterType>();
		this._resourceConsumptionList = new java.util.Vector<org.solneno.broker.schemas.jobdesc.ResourceConsumptionType>();
	}

	@SuppressWarnings("unchecked")
	public void addProperties(final org.solneno.broker.schemas.jobdesc.StringParameterType vProperties)
			throws java.lang.IndexOutOfBoundsException {
		// Appends at the end. Vector accepts null, so a null element is stored and counted like
		// any other.
		this._propertiesList.addElement(vProperties);
	}

	@SuppressWarnings("unchecked")
	public void addProperties(final int index, final org.solneno.broker.schemas.jobdesc.StringParameterType vProperties)
			throws java.lang.IndexOutOfBoundsException {
		// Inserts before the element now at index and shifts later ones right. Vector allows index
		// == size, which appends, and throws IndexOutOfBoundsException for a negative index or one
		// above size, e.g. index 4 on a list of 3.
		this._propertiesList.add(index, vProperties);
	}

	@SuppressWarnings("unchecked")
	public void addResourceConsumption(
			final org.solneno.broker.schemas.jobdesc.ResourceConsumptionType vResourceConsumption)
			throws java.lang.IndexOutOfBoundsException {
		this._resourceConsumptionList.addElement(vResourceConsumption);
	}

	@SuppressWarnings("unchecked")
	public void addResourceConsumption(final int index,
			final org.solneno.broker.schemas.jobdesc.ResourceConsumptionType vResourceConsumption)
			throws java.lang.IndexOutOfBoundsException {
		this._resourceConsumptionList.add(index, vResourceConsumption);
	}

	@SuppressWarnings("unchecked")
	public java.util.Enumeration<? extends org.solneno.broker.schemas.jobdesc.StringParameterType> enumerateProperties() {
		// The enumeration reads the live Vector rather than a snapshot, so elements added or
		// removed while it is being walked show up in it.
		return this._propertiesList.elements();
	}

	@SuppressWarnings("unchecked")
	public java.util.Enumeration<? extends org.solneno.broker.schemas.jobdesc.ResourceConsumptionType> enumerateResourceConsumption() {
		return this._resourceConsumptionList.elements();
	}

	public org.solneno.broker.schemas.jobdesc.StringParameterType getProperties(final int index)
			throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this._propertiesList.size()) {
			// The message uses size - 1 as the upper bound, so a list of 3 read at index 5 reports
			// range [0..2], and an empty list reports [0..-1].
			throw new IndexOutOfBoundsException("getProperties: Index value '" + index
					+ "' not in range [0.." + (this._propertiesList.size() - 1) + "]");
		}

		return (org.solneno.broker.schemas.jobdesc.StringParameterType) _propertiesList.get(index);
	}

	public org.solneno.broker.schemas.jobdesc.StringParameterType[] getProperties() {
		org.solneno.broker.schemas.jobdesc.StringParameterType[] array = new org.solneno.broker.schemas.jobdesc.StringParameterType[0];
		// Passing a zero-length array makes toArray allocate a new array of exactly size elements.
		// The caller gets its own array in list order; replacing its slots does not change this
		// object, though the element objects are shared.
		return (org.solneno.broker.schemas.jobdesc.StringParameterType[]) this._propertiesList.toArray(array);
	}

	public int getPropertiesCount() {
		return this._propertiesList.size();
	}

	public org.solneno.broker.schemas.jobdesc.ResourceConsumptionType getResourceConsumption(final int index)
			throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this._resourceConsumptionList.size()) {
			throw new IndexOutOfBoundsException("getResourceConsumption: Index value '" + index
					+ "' not in range [0.." + (this._resourceConsumptionList.size() - 1) + "]");
		}

		return (org.solneno.broker.schemas.jobdesc.ResourceConsumptionType) _resourceConsumptionList
				.get(index);
	}

	public org.solneno.broker.schemas.jobdesc.ResourceConsumptionType[] getResourceConsumption() {
		org.solneno.broker.schemas.jobdesc.ResourceConsumptionType[] array = new org.solneno.broker.schemas.jobdesc.ResourceConsumptionType[0];
		return (org.solneno.broker.schemas.jobdesc.ResourceConsumptionType[]) this._resourceConsumptionList
				.toArray(array);
	}

	public int getResourceConsumptionCount() {
		return this._resourceConsumptionList.size();
	}

	public java.lang.String getType() {
		return this._type;
	}

	public boolean isValid() {
		try {
			// Only ValidationException is turned into false; any other exception thrown during
			// validation still reaches the caller.
			validate();
		} catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	}

	public void marshal(final java.io.Writer out)
			throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		// Castor writes the current state, including both lists in their present order.
		// ValidationException is declared because Castor can validate the object before writing
		// it.
		org.exolab.castor.xml.Marshaller.marshal(this, out);
	}

	public void marshal(final org.xml.sax.ContentHandler handler)
			throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	}

	public void removeAllProperties() {
		this._propertiesList.clear();
	}

	public void removeAllResourceConsumption() {
		this._resourceConsumptionList.clear();
	}

	@SuppressWarnings("unchecked")
	public boolean removeProperties(final org.solneno.broker.schemas.jobdesc.StringParameterType vProperties) {
		// Removes only the first element equal to the argument by equals, so later duplicates
		// stay. It returns false and changes nothing when no element matches.
		boolean removed = _propertiesList.remove(vProperties);
		return removed;
	}

	public org.solneno.broker.schemas.jobdesc.StringParameterType removePropertiesAt(final int index) {
		// Unlike getProperties(int), there is no bounds check here. Vector.remove throws
		// ArrayIndexOutOfBoundsException for a bad index, and later elements shift left by one.
		java.lang.Object obj = this._propertiesList.remove(index);
		return (org.solneno.broker.schemas.jobdesc.StringParameterType) obj;
	}

	@SuppressWarnings("unchecked")
	public boolean removeResourceConsumption(
			final org.solneno.broker.schemas.jobdesc.ResourceConsumptionType vResourceConsumption) {
		boolean removed = _resourceConsumptionList.remove(vResourceConsumption);
		return removed;
	}

	public org.solneno.broker.schemas.jobdesc.ResourceConsumptionType removeResourceConsumptionAt(final int index) {
		java.lang.Object obj = this._resourceConsumptionList.remove(index);
		return (org.solneno.broker.schemas.jobdesc.ResourceConsumptionType) obj;
	}

	public void setProperties(final int index, final org.solneno.broker.schemas.jobdesc.StringParameterType vProperties)
			throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this._propertiesList.size()) {
			// Replacement only: the slot must already exist, so index == size is rejected here
			// even though addProperties(int, ...) accepts it as an append.
			throw new IndexOutOfBoundsException("setProperties: Index value '" + index
					+ "' not in range [0.." + (this._propertiesList.size() - 1) + "]");
		}

		this._propertiesList.set(index, vProperties);
	}

	public void setProperties(
			final org.solneno.broker.schemas.jobdesc.StringParameterType[] vPropertiesArray) {
		// -- copy array
		_propertiesList.clear();

		// The list is cleared before the array is read, so a null array throws
		// NullPointerException with the list already emptied. Null entries inside the array are
		// copied in as-is.
		for (int i = 0; i < vPropertiesArray.length; i++) {
			this._propertiesList.add(vPropertiesArray[i]);
		}
	}

	public void setResourceConsumption(final int index,
			final org.solneno.broker.schemas.jobdesc.ResourceConsumptionType vResourceConsumption)
			throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this._resourceConsumptionList.size()) {
			throw new IndexOutOfBoundsException("setResourceConsumption: Index value '" + index
					+ "' not in range [0.." + (this._resourceConsumptionList.size() - 1) + "]");
		}

		this._resourceConsumptionList.set(index, vResourceConsumption);
	}

	public void setResourceConsumption(
			final org.solneno.broker.schemas.jobdesc.ResourceConsumptionType[] vResourceConsumptionArray) {
		// -- copy array
		_resourceConsumptionList.clear();

		// Same replace-all order as setProperties(array): the old entries are gone before the loop
		// runs. Copying element by element means later changes to the passed array do not reach
		// this list.
		for (int i = 0; i < vResourceConsumptionArray.length; i++) {
			this._resourceConsumptionList.add(vResourceConsumptionArray[i]);
		}
	}

	public void setType(final java.lang.String type) {
		this._type = type;
	}

	public static org.solneno.broker.schemas.jobdesc.ResourceConsumptionProfileType unmarshalResourceConsumptionProfileType(
			final java.io.Reader reader)
			throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		// Static factory: Castor reads XML from reader and builds a new instance of the requested
		// class, which the cast then narrows.
		return (org.solneno.broker.schemas.jobdesc.ResourceConsumptionProfileType) org.exolab.castor.xml.Unmarshaller
				.unmarshal(org.solneno.broker.schemas.jobdesc.ResourceConsumptionProfileType.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		// A fresh Validator is made on each call, so nothing carries over between validations.
		// Failures surface as ValidationException, which isValid turns into false.
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
