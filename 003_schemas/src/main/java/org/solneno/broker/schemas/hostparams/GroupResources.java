package org.solneno.broker.schemas.hostparams;

import java.util.Vector;

/**
 * The set of computing resources grouped together.
 */
public class GroupResources
implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Reference to the computing resource.
     * 
     */
    private java.util.Vector<java.lang.String> _computingResourceIdRefList;


      //----------------/
     //- Constructors -/
    //----------------/

    public GroupResources() {
        super();
        // Never null after construction; the count is 0 and the array getter returns an empty
        // array until ids are added.
        this._computingResourceIdRefList = new Vector<java.lang.String>();
    }


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method addComputingResourceIdRef.
     * 
     * @param vComputingResourceIdRef
     * @throws java.lang.IndexOutOfBoundsException if the
     * index given is outside the bounds of the collection
     */
    public void addComputingResourceIdRef(
            final java.lang.String vComputingResourceIdRef)
    throws java.lang.IndexOutOfBoundsException {
        // Accepts null and duplicate ids alike; nothing here checks that the id refers to an
        // existing resource.
        this._computingResourceIdRefList.addElement(vComputingResourceIdRef);
    }

    /**
     * Method addComputingResourceIdRef.
     * 
     * @param index
     * @param vComputingResourceIdRef
     * @throws java.lang.IndexOutOfBoundsException if the
     * index given is outside the bounds of the collection
     */
    public void addComputingResourceIdRef(
            final int index,
            final java.lang.String vComputingResourceIdRef)
    throws java.lang.IndexOutOfBoundsException {
        // index may equal the current size, which appends; index < 0 or > size throws
        // ArrayIndexOutOfBoundsException.
        this._computingResourceIdRefList.add(index, vComputingResourceIdRef);
    }

    /**
     * Method enumerateComputingResourceIdRef.
     * 
     * @return an Enumeration over all possible elements of this
     * collection
     */
    public java.util.Enumeration<? extends java.lang.String> enumerateComputingResourceIdRef(
    ) {
        return this._computingResourceIdRefList.elements();
    }

    /**
     * Method getComputingResourceIdRef.
     * 
     * @param index
     * @throws java.lang.IndexOutOfBoundsException if the
     * index given is outside the bounds of the collection
     * @return the value of the java.lang.String at the given
     * index
     */
    public java.lang.String getComputingResourceIdRef(
            final int index)
    throws java.lang.IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index >= this._computingResourceIdRefList.size()) {
            // This explicit check raises IndexOutOfBoundsException with the method name, not
            // Vector's own ArrayIndexOutOfBoundsException. For size 3 the message ends "not in
            // range [0..2]".
            throw new IndexOutOfBoundsException("getComputingResourceIdRef: Index value '" + index + "' not in range [0.."
                    + (this._computingResourceIdRefList.size() - 1) + "]");
        }

        return (java.lang.String) _computingResourceIdRefList.get(index);
    }

    /**
     * Method getComputingResourceIdRef.Returns the contents of
     * the collection in an Array.  <p>Note:  Just in case the
     * collection contents are changing in another thread, we
     * pass a 0-length Array of the correct type into the API
     * call.  This way we <i>know</i> that the Array returned
     * is of exactly the correct length.
     * 
     * @return this collection as an Array
     */
    public java.lang.String[] getComputingResourceIdRef(
    ) {
        java.lang.String[] array = new java.lang.String[0];
        // The result is always a new array (for an empty list, the zero-length one built just
        // above), so callers may change it without touching the stored ids.
        return (java.lang.String[]) this._computingResourceIdRefList.toArray(array);
    }

    /**
     * Method getComputingResourceIdRefCount.
     * 
     * @return the size of this collection
     */
    public int getComputingResourceIdRefCount(
    ) {
        return this._computingResourceIdRefList.size();
    }

    /**
     * Method isValid.
     * 
     * @return true if this object is valid according to the schema
     */
    public boolean isValid(
    ) {
        try {
            // isValid adds no rules of its own; it only maps the ValidationException from validate
            // to false.
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    /**
     * Method marshal.
     * 
     * @param out
     */
    public void marshal(
            final java.io.Writer out)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }

    /**
     * Method marshal.
     * 
     * @param handler
     */
    public void marshal(
            final org.xml.sax.ContentHandler handler)
    throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }

    public void removeAllComputingResourceIdRef(
    ) {
        // Clears entries only; the same Vector instance is kept.
        this._computingResourceIdRefList.clear();
    }

    /**
     * Method removeComputingResourceIdRef.
     * 
     * @param vComputingResourceIdRef
     * @return true if the object was removed from the collection.
     */
    public boolean removeComputingResourceIdRef(
            final java.lang.String vComputingResourceIdRef) {
        // Uses String equals, so any equal id matches, not just the same instance; only the first
        // match is removed.
        boolean removed = _computingResourceIdRefList.remove(vComputingResourceIdRef);
        return removed;
    }

    /**
     * Method removeComputingResourceIdRefAt.
     * 
     * @param index
     * @return the element removed from the collection
     */
    public java.lang.String removeComputingResourceIdRefAt(
            final int index) {
        // Throws ArrayIndexOutOfBoundsException for an index outside 0..size-1; there is no
        // separate check here.
        java.lang.Object obj = this._computingResourceIdRefList.remove(index);
        return (java.lang.String) obj;
    }

    /**
     * Method setComputingResourceIdRef.
     * 
     * @param index
     * @param vComputingResourceIdRef
     * @throws java.lang.IndexOutOfBoundsException if the
     * index given is outside the bounds of the collection
     */
    public void setComputingResourceIdRef(
            final int index,
            final java.lang.String vComputingResourceIdRef)
    throws java.lang.IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index >= this._computingResourceIdRefList.size()) {
            throw new IndexOutOfBoundsException("setComputingResourceIdRef: Index value '" + index + "' not in range [0.."
                    + (this._computingResourceIdRefList.size() - 1) + "]");
        }

        // Overwrites in place; the count stays the same.
        this._computingResourceIdRefList.set(index, vComputingResourceIdRef);
    }

    /**
     * Method setComputingResourceIdRef.
     * 
     * @param vComputingResourceIdRefArray
     */
    public void setComputingResourceIdRef(
            final java.lang.String[] vComputingResourceIdRefArray) {
        //-- copy array
        _computingResourceIdRefList.clear();

        for (int i = 0; i < vComputingResourceIdRefArray.length; i++) {
                // An empty array clears all ids; a null array throws NullPointerException only
                // after the list has already been cleared.
                this._computingResourceIdRefList.add(vComputingResourceIdRefArray[i]);
        }
    }

    /**
     * Method unmarshalGroupResources.
     * 
     * @param reader
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshaling
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     * @return the unmarshaled org.solneno.broker.schemas.hostparams.GroupResources
     */
    public static org.solneno.broker.schemas.hostparams.GroupResources unmarshalGroupResources(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (org.solneno.broker.schemas.hostparams.GroupResources) org.exolab.castor.xml.Unmarshaller.unmarshal(org.solneno.broker.schemas.hostparams.GroupResources.class, reader);
    }

    /**
     * 
     * 
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     */
    public void validate(
    )
    throws org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        // Each call builds a new Validator, so nothing is cached between calls.
        validator.validate(this);
    }

}
