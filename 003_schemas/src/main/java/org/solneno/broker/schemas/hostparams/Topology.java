/*
 * Holds an ordered list of ResourcesGroup entries and maps it to and from XML with Castor. The
 * list is the only state and starts empty. Add, get, set and remove work on it by position from 0
 * or by equality. The array getter returns a fresh copy of the references, and the enumeration
 * reads the list directly. validate and isValid hand the object to Castor's Validator, while
 * marshal and unmarshalTopology write and read the XML form.
 */
package org.solneno.broker.schemas.hostparams;

/**
 * Class Topology.
 * 
 */
public class Topology implements java.io.Serializable {
	// --------------------------/
	// - Class/Member Variables -
	// --------------------------/

	private java.util.Vector<ResourcesGroup> _resourcesGroupList = new java.util.Vector<ResourcesGroup>();

	// ----------------/
	// - Constructors -
	// ----------------/

	public Topology() {
		super();
	} // -- org.solneno.broker.schemas.hostparams.Topology()

	// -----------/
	// - Methods -
	// -----------/

	public void addResourcesGroup(ResourcesGroup vResourcesGroup) throws java.lang.IndexOutOfBoundsException {
		// Appends at the end; null is accepted.
		_resourcesGroupList.addElement(vResourcesGroup);
	} // -- void addResourcesGroup(ResourcesGroup)

	public void addResourcesGroup(int index, ResourcesGroup vResourcesGroup) throws java.lang.IndexOutOfBoundsException {
		// Valid indexes run from 0 to size inclusive; with 4 groups, index 4 appends and index 0
		// pushes all four back by one.
		_resourcesGroupList.add(index, vResourcesGroup);
	} // -- void addResourcesGroup(int, ResourcesGroup)

	public java.util.Enumeration<? extends ResourcesGroup> enumerateResourcesGroup() {
		return _resourcesGroupList.elements();
	} // -- java.util.Enumeration enumerateResourcesGroup()

	public ResourcesGroup getResourcesGroup(int index) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= _resourcesGroupList.size()) {
			// The message uses size minus one as the top of the range, so an empty list reports
			// [0..-1].
			throw new IndexOutOfBoundsException("getResourcesGroup: Index value '" + index + "' not in range [" + "0.."
					+ (_resourcesGroupList.size() - 1) + "]");
		}

		return _resourcesGroupList.get(index);
	} // -- ResourcesGroup getResourcesGroup(int)

	public ResourcesGroup[] getResourcesGroup() {
		int size = _resourcesGroupList.size();
		// Sized from the count read one line earlier; the loop copies the groups in list order.
		ResourcesGroup[] mArray = new ResourcesGroup[size];

		for (int index = 0; index < size; index++) {
			mArray[index] = _resourcesGroupList.get(index);
		}

		return mArray;
	} // -- ResourcesGroup[] getResourcesGroup()

	public int getResourcesGroupCount() {
		return _resourcesGroupList.size();
	} // -- int getResourcesGroupCount()

	public boolean isValid() {
		try {
			validate();
		} catch (org.exolab.castor.xml.ValidationException vex) {
			// Only a ValidationException maps to false; other exceptions propagate.
			return false;
		}
		return true;
	} // -- boolean isValid()

	public void marshal(java.io.Writer out)
			throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, out);
	} // -- void marshal(java.io.Writer)

	public void marshal(org.xml.sax.ContentHandler handler)
			throws java.io.IOException, org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	} // -- void marshal(org.xml.sax.ContentHandler)

	public void removeAllResourcesGroup() {
		_resourcesGroupList.clear();
	} // -- void removeAllResourcesGroup()

	public boolean removeResourcesGroup(ResourcesGroup vResourcesGroup) {
		// Matches by equals and removes only the first equal group, returning whether one was
		// found.
		boolean removed = _resourcesGroupList.remove(vResourcesGroup);
		return removed;
	} // -- boolean removeResourcesGroup(ResourcesGroup)

	public ResourcesGroup removeResourcesGroupAt(int index) {
		// Vector throws ArrayIndexOutOfBoundsException for an index outside 0 to size minus one;
		// no custom message is built here.
		java.lang.Object obj = _resourcesGroupList.remove(index);
		return (ResourcesGroup) obj;
	} // -- ResourcesGroup removeResourcesGroupAt(int)

	public void setResourcesGroup(int index, ResourcesGroup vResourcesGroup)
			throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= _resourcesGroupList.size()) {
			// Setting requires an existing slot, so an index equal to size fails here although
			// addResourcesGroup accepts it.
			throw new IndexOutOfBoundsException("setResourcesGroup: Index value '" + index + "' not in range [" + "0.."
					+ (_resourcesGroupList.size() - 1) + "]");
		}

		_resourcesGroupList.set(index, vResourcesGroup);
	} // -- void setResourcesGroup(int, ResourcesGroup)

	public void setResourcesGroup(ResourcesGroup[] vResourcesGroupArray) {
		// -- copy array
		_resourcesGroupList.clear();

		// Runs after the clear; the list ends as the array's groups in order, and a null array
		// throws NullPointerException after the list has been emptied.
		for (int i = 0; i < vResourcesGroupArray.length; i++) {
			_resourcesGroupList.add(vResourcesGroupArray[i]);
		}
	} // -- void setResourcesGroup(ResourcesGroup)

	public static org.solneno.broker.schemas.hostparams.Topology unmarshalTopology(java.io.Reader reader)
			throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		// Castor builds a Topology from the reader, and the cast narrows the Object it returns.
		return (org.solneno.broker.schemas.hostparams.Topology) org.exolab.castor.xml.Unmarshaller
				.unmarshal(org.solneno.broker.schemas.hostparams.Topology.class, reader);
	} // -- org.solneno.broker.schemas.hostparams.Topology
		// unmarshalTopology(java.io.Reader)

	public void validate() throws org.exolab.castor.xml.ValidationException {
		// A new Validator is built for each call and is not kept.
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	} // -- void validate()

}
