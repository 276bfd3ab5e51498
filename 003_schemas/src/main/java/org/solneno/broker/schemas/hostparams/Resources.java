/*
 * Keeps an ordered list of ResourcesItem entries, each of which wraps either a computing or a
 * queue resource, and maps that list to and from XML with Castor. The list starts empty and is the
 * only state. The list methods index into it from 0, and the array getter hands back a copy of its
 * references. validate and isValid pass the whole object to Castor's Validator, while marshal and
 * unmarshalResources write and read the XML form.
 */
package org.solneno.broker.schemas.hostparams;

/**
 * Class Resources.
 * 
 */
public class Resources implements java.io.Serializable {
	// --------------------------/
	// - Class/Member Variables -
	// --------------------------/

	private java.util.Vector<ResourcesItem> _items = new java.util.Vector<ResourcesItem>();

	// ----------------/
	// - Constructors -
	// ----------------/

	public Resources() {
		super();
	} // -- org.solneno.broker.schemas.hostparams.Resources()

	// -----------/
	// - Methods -
	// -----------/

	public void addResourcesItem(ResourcesItem vResourcesItem) throws java.lang.IndexOutOfBoundsException {
		// Appends at the end; duplicates and nulls are stored as given, since Vector accepts both.
		_items.addElement(vResourcesItem);
	} // -- void addResourcesItem(ResourcesItem)

	public void addResourcesItem(int index, ResourcesItem vResourcesItem) throws java.lang.IndexOutOfBoundsException {
		// The index may range from 0 to the current size; at size it appends, and later entries
		// move up by one.
		_items.add(index, vResourcesItem);
	} // -- void addResourcesItem(int, ResourcesItem)

	public java.util.Enumeration<? extends ResourcesItem> enumerateResourcesItem() {
		return _items.elements();
	} // -- java.util.Enumeration enumerateResourcesItem()

	public ResourcesItem getResourcesItem(int index) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= _items.size()) {
			// With an empty list every index fails, and the message shows the range as [0..-1].
			throw new IndexOutOfBoundsException(
					"getResourcesItem: Index value '" + index + "' not in range [" + "0.." + (_items.size() - 1) + "]");
		}

		return _items.get(index);
	} // -- ResourcesItem getResourcesItem(int)

	public ResourcesItem[] getResourcesItem() {
		int size = _items.size();
		// The copy is sized once from the count read just before and filled in order, so index i
		// of the array matches getResourcesItem(i).
		ResourcesItem[] mArray = new ResourcesItem[size];

		for (int index = 0; index < size; index++) {
			mArray[index] = _items.get(index);
		}

		return mArray;
	} // -- ResourcesItem[] getResourcesItem()

	public int getResourcesItemCount() {
		return _items.size();
	} // -- int getResourcesItemCount()

	public boolean isValid() {
		try {
			// Any ValidationException means false; other exceptions are not caught.
			validate();
		} catch (org.exolab.castor.xml.ValidationException vex) {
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

	public void removeAllResourcesItem() {
		_items.clear();
	} // -- void removeAllResourcesItem()

	public boolean removeResourcesItem(ResourcesItem vResourcesItem) {
		// Removes the first entry equal to the argument and reports whether one was found.
		boolean removed = _items.remove(vResourcesItem);
		return removed;
	} // -- boolean removeResourcesItem(ResourcesItem)

	public ResourcesItem removeResourcesItemAt(int index) {
		// There is no range check of its own; a bad index throws Vector's
		// ArrayIndexOutOfBoundsException and the list stays as it was.
		java.lang.Object obj = _items.remove(index);
		return (ResourcesItem) obj;
	} // -- ResourcesItem removeResourcesItemAt(int)

	public void setResourcesItem(int index, ResourcesItem vResourcesItem) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= _items.size()) {
			// Only existing positions can be replaced, so valid indexes run from 0 to size minus
			// one.
			throw new IndexOutOfBoundsException(
					"setResourcesItem: Index value '" + index + "' not in range [" + "0.." + (_items.size() - 1) + "]");
		}

		_items.set(index, vResourcesItem);
	} // -- void setResourcesItem(int, ResourcesItem)

	public void setResourcesItem(ResourcesItem[] vResourcesItemArray) {
		// -- copy array
		_items.clear();

		// Clearing happens first, so the list ends up holding exactly the array's entries in array
		// order; a null array throws NullPointerException after the old entries are gone.
		for (int i = 0; i < vResourcesItemArray.length; i++) {
			_items.add(vResourcesItemArray[i]);
		}
	} // -- void setResourcesItem(ResourcesItem)

	public static org.solneno.broker.schemas.hostparams.Resources unmarshalResources(java.io.Reader reader)
			throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		// The Class argument tells Castor which type to build, and the cast then narrows the
		// Object it returns.
		return (org.solneno.broker.schemas.hostparams.Resources) org.exolab.castor.xml.Unmarshaller
				.unmarshal(org.solneno.broker.schemas.hostparams.Resources.class, reader);
	} // -- org.solneno.broker.schemas.hostparams.Resources
		// unmarshalResources(java.io.Reader)

	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	} // -- void validate()

}
