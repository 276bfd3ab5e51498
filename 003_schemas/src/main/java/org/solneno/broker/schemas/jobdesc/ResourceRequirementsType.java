/*
 * Holds an ordered list of ComputingResourceType and an optional PreferencesType, with the same
 * Castor XML binding, checks and list handling as ResourceRequirements. The one difference is the
 * no-argument getComputingResource: it returns only the first entry, or null, instead of an array.
 * Code that needs every entry must loop with getComputingResourceCount and
 * getComputingResource(int), or use enumerateComputingResource. The list is created in the
 * constructor and never reassigned; preferences stays null until set.
 */
package org.solneno.broker.schemas.jobdesc;

public class ResourceRequirementsType implements java.io.Serializable {
	private java.util.Vector<org.solneno.broker.schemas.jobdesc.ComputingResourceType> _computingResourceList;
	private org.solneno.broker.schemas.jobdesc.PreferencesType _preferences;

	public ResourceRequirementsType() {
		super();
		this._computingResourceList = new java.util.Vector<org.solneno.broker.schemas.jobdesc.ComputingResourceType>();
	}

	@SuppressWarnings("unchecked")
	public void addComputingResource(
			final org.solneno.broker.schemas.jobdesc.ComputingResourceType vComputingResource)
			throws java.lang.IndexOutOfBoundsException {
		// Appends; nulls and duplicates are stored as given.
		this._computingResourceList.addElement(vComputingResource);
	}

	@SuppressWarnings("unchecked")
	public void addComputingResource(final int index,
			final org.solneno.broker.schemas.jobdesc.ComputingResourceType vComputingResource)
			throws java.lang.IndexOutOfBoundsException {
		// Vector allows index == size as an append and throws IndexOutOfBoundsException beyond
		// that.
		this._computingResourceList.add(index, vComputingResource);
	}

	@SuppressWarnings("unchecked")
	public java.util.Enumeration<? extends org.solneno.broker.schemas.jobdesc.ComputingResourceType> enumerateComputingResource() {
		return this._computingResourceList.elements();
	}

	public org.solneno.broker.schemas.jobdesc.ComputingResourceType getComputingResource(final int index)
			throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this._computingResourceList.size()) {
			// For a list of 2, index 2 fails with range [0..1].
			throw new IndexOutOfBoundsException("getComputingResource: Index value '" + index
					+ "' not in range [0.." + (this._computingResourceList.size() - 1) + "]");
		}

		return (org.solneno.broker.schemas.jobdesc.ComputingResourceType) _computingResourceList
				.get(index);
	}

	/**
	 * The first computing resource, or null when there is none.
	 */
	public org.solneno.broker.schemas.jobdesc.ComputingResourceType getComputingResource() {
		// Reads index 0 directly, with the emptiness test instead of the range check of
		// getComputingResource(int). With 3 entries it returns the first and ignores the other
		// two, while the array setter still accepts any number.
		return this._computingResourceList.isEmpty() ? null : this._computingResourceList.get(0);
	}

	public int getComputingResourceCount() {
		return this._computingResourceList.size();
	}

	public org.solneno.broker.schemas.jobdesc.PreferencesType getPreferences() {
		return this._preferences;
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

	public void removeAllComputingResource() {
		this._computingResourceList.clear();
	}

	@SuppressWarnings("unchecked")
	public boolean removeComputingResource(
			final org.solneno.broker.schemas.jobdesc.ComputingResourceType vComputingResource) {
		// Matches by equals and removes only the first match.
		boolean removed = _computingResourceList.remove(vComputingResource);
		return removed;
	}

	public org.solneno.broker.schemas.jobdesc.ComputingResourceType removeComputingResourceAt(
			final int index) {
		// A bad index throws ArrayIndexOutOfBoundsException from Vector, since no range check is
		// done here.
		java.lang.Object obj = this._computingResourceList.remove(index);
		return (org.solneno.broker.schemas.jobdesc.ComputingResourceType) obj;
	}

	public void setComputingResource(final int index,
			final org.solneno.broker.schemas.jobdesc.ComputingResourceType vComputingResource)
			throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this._computingResourceList.size()) {
			// Only existing slots can be replaced; index == size is rejected.
			throw new IndexOutOfBoundsException("setComputingResource: Index value '" + index
					+ "' not in range [0.." + (this._computingResourceList.size() - 1) + "]");
		}

		this._computingResourceList.set(index, vComputingResource);
	}

	public void setComputingResource(
			final org.solneno.broker.schemas.jobdesc.ComputingResourceType[] vComputingResourceArray) {
		// -- copy array
		_computingResourceList.clear();

		// The list is emptied before the array is read, so a null array throws
		// NullPointerException with no entries left.
		for (int i = 0; i < vComputingResourceArray.length; i++) {
			this._computingResourceList.add(vComputingResourceArray[i]);
		}
	}

	public void setPreferences(final org.solneno.broker.schemas.jobdesc.PreferencesType preferences) {
		this._preferences = preferences;
	}

	public static org.solneno.broker.schemas.jobdesc.ResourceRequirementsType unmarshalResourceRequirementsType(
			final java.io.Reader reader)
			throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		// Asking Castor for this class yields a new ResourceRequirementsType built from the XML in
		// reader.
		return (org.solneno.broker.schemas.jobdesc.ResourceRequirementsType) org.exolab.castor.xml.Unmarshaller
				.unmarshal(org.solneno.broker.schemas.jobdesc.ResourceRequirementsType.class,
						reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		// A new Validator per call; failure is reported only by ValidationException.
		validator.validate(this);
	}

}
