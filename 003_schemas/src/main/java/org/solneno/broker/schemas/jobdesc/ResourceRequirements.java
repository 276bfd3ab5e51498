/*
 * Holds an ordered list of ComputingResourceType plus one optional PreferencesType, and binds them
 * to XML through Castor. The list is created once in the constructor and never replaced, so
 * counts, arrays and enumerations work on a new object. Preferences stays null until
 * setPreferences is called. Indexed get and set check the range and put the valid span in the
 * message, while indexed insert and remove rely on Vector's own checks. The no-argument
 * getComputingResource returns every entry as a fresh array, unlike the same-named method in
 * ResourceRequirementsType.
 */
package org.solneno.broker.schemas.jobdesc;

public class ResourceRequirements implements java.io.Serializable {
	private java.util.Vector<org.solneno.broker.schemas.jobdesc.ComputingResourceType> _computingResourceList;
	/**
	 * Optional; no default object is created, so callers must expect null.
	 */
	private org.solneno.broker.schemas.jobdesc.PreferencesType _preferences;

	public ResourceRequirements() {
		super();
		this._computingResourceList = new java.util.Vector<org.solneno.broker.schemas.jobdesc.ComputingResourceType>();
	}

	@SuppressWarnings("unchecked")
	public void addComputingResource(
			final org.solneno.broker.schemas.jobdesc.ComputingResourceType vComputingResource)
			throws java.lang.IndexOutOfBoundsException {
		// Appends without checks, so duplicates and nulls are kept.
		this._computingResourceList.addElement(vComputingResource);
	}

	@SuppressWarnings("unchecked")
	public void addComputingResource(final int index,
			final org.solneno.broker.schemas.jobdesc.ComputingResourceType vComputingResource)
			throws java.lang.IndexOutOfBoundsException {
		// Vector accepts 0 through size inclusive; index == size appends, and anything else throws
		// IndexOutOfBoundsException.
		this._computingResourceList.add(index, vComputingResource);
	}

	@SuppressWarnings("unchecked")
	public java.util.Enumeration<? extends org.solneno.broker.schemas.jobdesc.ComputingResourceType> enumerateComputingResource() {
		// Walks the live list, so changes made during the walk are seen.
		return this._computingResourceList.elements();
	}

	public org.solneno.broker.schemas.jobdesc.ComputingResourceType getComputingResource(final int index)
			throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this._computingResourceList.size()) {
			// For a list of 4, index 4 fails with range [0..3]; an empty list shows [0..-1].
			throw new IndexOutOfBoundsException("getComputingResource: Index value '" + index
					+ "' not in range [0.." + (this._computingResourceList.size() - 1) + "]");
		}

		return (org.solneno.broker.schemas.jobdesc.ComputingResourceType) _computingResourceList
				.get(index);
	}

	public org.solneno.broker.schemas.jobdesc.ComputingResourceType[] getComputingResource() {
		org.solneno.broker.schemas.jobdesc.ComputingResourceType[] array = new org.solneno.broker.schemas.jobdesc.ComputingResourceType[0];
		// The zero-length array only tells toArray the element type; a new array of exactly size
		// elements is returned.
		return (org.solneno.broker.schemas.jobdesc.ComputingResourceType[]) this._computingResourceList
				.toArray(array);
	}

	public int getComputingResourceCount() {
		return this._computingResourceList.size();
	}

	public org.solneno.broker.schemas.jobdesc.PreferencesType getPreferences() {
		return this._preferences;
	}

	public boolean isValid() {
		try {
			// Any ValidationException means false; other exceptions are not caught.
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

	public void removeAllComputingResource() {
		this._computingResourceList.clear();
	}

	@SuppressWarnings("unchecked")
	public boolean removeComputingResource(
			final org.solneno.broker.schemas.jobdesc.ComputingResourceType vComputingResource) {
		// Uses equals, removes only the first match, and returns false when there is none.
		boolean removed = _computingResourceList.remove(vComputingResource);
		return removed;
	}

	public org.solneno.broker.schemas.jobdesc.ComputingResourceType removeComputingResourceAt(
			final int index) {
		// No own range check: a bad index throws ArrayIndexOutOfBoundsException from Vector.
		java.lang.Object obj = this._computingResourceList.remove(index);
		return (org.solneno.broker.schemas.jobdesc.ComputingResourceType) obj;
	}

	public void setComputingResource(final int index,
			final org.solneno.broker.schemas.jobdesc.ComputingResourceType vComputingResource)
			throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this._computingResourceList.size()) {
			// Replaces an existing slot only; index == size is rejected here, unlike in
			// addComputingResource(int, ...).
			throw new IndexOutOfBoundsException("setComputingResource: Index value '" + index
					+ "' not in range [0.." + (this._computingResourceList.size() - 1) + "]");
		}

		this._computingResourceList.set(index, vComputingResource);
	}

	public void setComputingResource(
			final org.solneno.broker.schemas.jobdesc.ComputingResourceType[] vComputingResourceArray) {
		// -- copy array
		_computingResourceList.clear();

		// Clearing comes first, so a null array throws NullPointerException after the old entries
		// are already gone.
		for (int i = 0; i < vComputingResourceArray.length; i++) {
			this._computingResourceList.add(vComputingResourceArray[i]);
		}
	}

	public void setPreferences(final org.solneno.broker.schemas.jobdesc.PreferencesType preferences) {
		this._preferences = preferences;
	}

	public static org.solneno.broker.schemas.jobdesc.ResourceRequirements unmarshalResourceRequirements(
			final java.io.Reader reader)
			throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		// Castor reads XML from reader and builds a new ResourceRequirements; the cast narrows the
		// returned object.
		return (org.solneno.broker.schemas.jobdesc.ResourceRequirements) org.exolab.castor.xml.Unmarshaller
				.unmarshal(org.solneno.broker.schemas.jobdesc.ResourceRequirements.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
