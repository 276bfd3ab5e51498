package org.solneno.broker.schemas.hostparams;

import java.util.Vector;

/**
 * This element describes all interfaces available to access remote resources.
 */
public class FrontendInfo
implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * List of computing resource interfaces.
     * 
     */
    private java.util.Vector<org.solneno.broker.schemas.hostparams.Interface> _interfaceList;


      //----------------/
     //- Constructors -/
    //----------------/

    public FrontendInfo() {
        super();
        // Created here so the list is never null; a new instance holds zero interfaces, and the
        // array getter returns a non-null array.
        this._interfaceList = new Vector<org.solneno.broker.schemas.hostparams.Interface>();
    }


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method addInterface.
     * 
     * @param vInterface
     * @throws java.lang.IndexOutOfBoundsException if the
     * index given is outside the bounds of the collection
     */
    public void addInterface(
            final org.solneno.broker.schemas.hostparams.Interface vInterface)
    throws java.lang.IndexOutOfBoundsException {
        // addElement always appends and accepts null; this overload never raises the declared
        // IndexOutOfBoundsException.
        this._interfaceList.addElement(vInterface);
    }

    /**
     * Method addInterface.
     * 
     * @param index
     * @param vInterface
     * @throws java.lang.IndexOutOfBoundsException if the
     * index given is outside the bounds of the collection
     */
    public void addInterface(
            final int index,
            final org.solneno.broker.schemas.hostparams.Interface vInterface)
    throws java.lang.IndexOutOfBoundsException {
        // Valid positions are 0 to size inclusive: index == size appends, and smaller ones shift
        // later elements up. Outside that range Vector throws ArrayIndexOutOfBoundsException.
        this._interfaceList.add(index, vInterface);
    }

    /**
     * Method enumerateInterface.
     * 
     * @return an Enumeration over all possible elements of this
     * collection
     */
    public java.util.Enumeration<? extends org.solneno.broker.schemas.hostparams.Interface> enumerateInterface(
    ) {
        // The Enumeration walks the live list, not a copy, and is not fail-fast, so changes made
        // while iterating are not reported.
        return this._interfaceList.elements();
    }

    /**
     * Method getInterface.
     * 
     * @param index
     * @throws java.lang.IndexOutOfBoundsException if the
     * index given is outside the bounds of the collection
     * @return the value of the Interface at the given index
     */
    public org.solneno.broker.schemas.hostparams.Interface getInterface(
            final int index)
    throws java.lang.IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index >= this._interfaceList.size()) {
            // With an empty list the message reads "[0..-1]" because the upper bound is size minus
            // one.
            throw new IndexOutOfBoundsException("getInterface: Index value '" + index + "' not in range [0.."
                    + (this._interfaceList.size() - 1) + "]");
        }

        return (org.solneno.broker.schemas.hostparams.Interface) _interfaceList.get(index);
    }

    /**
     * Method getInterface.Returns the contents of the
     * collection in an Array.  <p>Note:  Just in case the
     * collection contents are changing in another thread, we
     * pass a 0-length Array of the correct type into the API
     * call.  This way we <i>know</i> that the Array returned
     * is of exactly the correct length.
     * 
     * @return this collection as an Array
     */
    public org.solneno.broker.schemas.hostparams.Interface[] getInterface(
    ) {
        // The zero-length typed array makes toArray return an Interface[] of exactly the list
        // size; for an empty list this same empty array comes back. The elements are the list's
        // own objects.
        org.solneno.broker.schemas.hostparams.Interface[] array = new org.solneno.broker.schemas.hostparams.Interface[0];
        return (org.solneno.broker.schemas.hostparams.Interface[]) this._interfaceList.toArray(array);
    }

    /**
     * Method getInterfaceCount.
     * 
     * @return the size of this collection
     */
    public int getInterfaceCount(
    ) {
        return this._interfaceList.size();
    }

    /**
     * Method isValid.
     * 
     * @return true if this object is valid according to the schema
     */
    public boolean isValid(
    ) {
        try {
            // Only ValidationException becomes false; other exceptions from validate reach the
            // caller.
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

    public void removeAllInterface(
    ) {
        this._interfaceList.clear();
    }

    /**
     * Method removeInterface.
     * 
     * @param vInterface
     * @return true if the object was removed from the collection.
     */
    public boolean removeInterface(
            final org.solneno.broker.schemas.hostparams.Interface vInterface) {
        // Interface defines no equals, so this matches by identity and removes only the first
        // occurrence of that same object; false when absent or when the list is empty.
        boolean removed = _interfaceList.remove(vInterface);
        return removed;
    }

    /**
     * Method removeInterfaceAt.
     * 
     * @param index
     * @return the element removed from the collection
     */
    public org.solneno.broker.schemas.hostparams.Interface removeInterfaceAt(
            final int index) {
        // There is no bounds check here: an index outside 0..size-1 gets
        // ArrayIndexOutOfBoundsException from Vector. Later elements shift down by one.
        java.lang.Object obj = this._interfaceList.remove(index);
        return (org.solneno.broker.schemas.hostparams.Interface) obj;
    }

    /**
     * Method setInterface.
     * 
     * @param index
     * @param vInterface
     * @throws java.lang.IndexOutOfBoundsException if the
     * index given is outside the bounds of the collection
     */
    public void setInterface(
            final int index,
            final org.solneno.broker.schemas.hostparams.Interface vInterface)
    throws java.lang.IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index >= this._interfaceList.size()) {
            throw new IndexOutOfBoundsException("setInterface: Index value '" + index + "' not in range [0.."
                    + (this._interfaceList.size() - 1) + "]");
        }

        this._interfaceList.set(index, vInterface);
    }

    /**
     * Method setInterface.
     * 
     * @param vInterfaceArray
     */
    public void setInterface(
            final org.solneno.broker.schemas.hostparams.Interface[] vInterfaceArray) {
        //-- copy array
        _interfaceList.clear();

        // The list is emptied before the array is read, so a null array leaves it empty and then
        // throws NullPointerException.
        for (int i = 0; i < vInterfaceArray.length; i++) {
                this._interfaceList.add(vInterfaceArray[i]);
        }
    }

    /**
     * Method unmarshalFrontendInfo.
     * 
     * @param reader
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshaling
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     * @return the unmarshaled org.solneno.broker.schemas.hostparams.FrontendInfo
     */
    public static org.solneno.broker.schemas.hostparams.FrontendInfo unmarshalFrontendInfo(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (org.solneno.broker.schemas.hostparams.FrontendInfo) org.exolab.castor.xml.Unmarshaller.unmarshal(org.solneno.broker.schemas.hostparams.FrontendInfo.class, reader);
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
        validator.validate(this);
    }

}
