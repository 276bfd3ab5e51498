package org.solneno.broker.schemas.hostparams;

import java.util.Vector;

/**
 * XML Schema contained in hostParams.xsd uses definitions
 * contained in the following XML Schemas:
 *         quantParams.xsd,                     computingResInfo.xsd,
 */
public class Interface
implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Interface information with other parameters.
     * 
     */
    private java.util.Vector<org.solneno.broker.schemas.hostparams.InterfaceInfo> _interfaceInfoList;

    /**
     * A second, independent list of String references; it shares no indices with
     * _interfaceInfoList, so index i in one says nothing about index i in the other.
     */
    private java.util.Vector<java.lang.String> _queueResourceIdRefList;


      //----------------/
     //- Constructors -/
    //----------------/

    public Interface() {
        super();
        // Both lists are created here, so neither is ever null and both counts start at 0.
        this._interfaceInfoList = new Vector<org.solneno.broker.schemas.hostparams.InterfaceInfo>();
        this._queueResourceIdRefList = new Vector<java.lang.String>();
    }


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method addInterfaceInfo.
     * 
     * @param vInterfaceInfo
     * @throws java.lang.IndexOutOfBoundsException if the
     * index given is outside the bounds of the collection
     */
    public void addInterfaceInfo(
            final org.solneno.broker.schemas.hostparams.InterfaceInfo vInterfaceInfo)
    throws java.lang.IndexOutOfBoundsException {
        // Appends, null included; the declared IndexOutOfBoundsException cannot occur on this
        // path.
        this._interfaceInfoList.addElement(vInterfaceInfo);
    }

    /**
     * Method addInterfaceInfo.
     * 
     * @param index
     * @param vInterfaceInfo
     * @throws java.lang.IndexOutOfBoundsException if the
     * index given is outside the bounds of the collection
     */
    public void addInterfaceInfo(
            final int index,
            final org.solneno.broker.schemas.hostparams.InterfaceInfo vInterfaceInfo)
    throws java.lang.IndexOutOfBoundsException {
        // index may range from 0 to the current size; index == size appends, and anything outside
        // that range throws ArrayIndexOutOfBoundsException.
        this._interfaceInfoList.add(index, vInterfaceInfo);
    }

    /**
     * Method addQueueResourceIdRef.
     * 
     * @param vQueueResourceIdRef
     * @throws java.lang.IndexOutOfBoundsException if the
     * index given is outside the bounds of the collection
     */
    public void addQueueResourceIdRef(
            final java.lang.String vQueueResourceIdRef)
    throws java.lang.IndexOutOfBoundsException {
        // Duplicates are kept; the same id can appear several times.
        this._queueResourceIdRefList.addElement(vQueueResourceIdRef);
    }

    /**
     * Method addQueueResourceIdRef.
     * 
     * @param index
     * @param vQueueResourceIdRef
     * @throws java.lang.IndexOutOfBoundsException if the
     * index given is outside the bounds of the collection
     */
    public void addQueueResourceIdRef(
            final int index,
            final java.lang.String vQueueResourceIdRef)
    throws java.lang.IndexOutOfBoundsException {
        // Same range rule as the InterfaceInfo insert: 0 to size, with size meaning append.
        this._queueResourceIdRefList.add(index, vQueueResourceIdRef);
    }

    /**
     * Method enumerateInterfaceInfo.
     * 
     * @return an Enumeration over all possible elements of this
     * collection
     */
    public java.util.Enumeration<? extends org.solneno.broker.schemas.hostparams.InterfaceInfo> enumerateInterfaceInfo(
    ) {
        // A live, non-fail-fast view: edits to the list during iteration are not reported.
        return this._interfaceInfoList.elements();
    }

    /**
     * Method enumerateQueueResourceIdRef.
     * 
     * @return an Enumeration over all possible elements of this
     * collection
     */
    public java.util.Enumeration<? extends java.lang.String> enumerateQueueResourceIdRef(
    ) {
        return this._queueResourceIdRefList.elements();
    }

    /**
     * Method getInterfaceInfo.
     * 
     * @param index
     * @throws java.lang.IndexOutOfBoundsException if the
     * index given is outside the bounds of the collection
     * @return the value of the InterfaceInfo at the given index
     */
    public org.solneno.broker.schemas.hostparams.InterfaceInfo getInterfaceInfo(
            final int index)
    throws java.lang.IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index >= this._interfaceInfoList.size()) {
            // The message shows the allowed range, for example "[0..4]" for five entries or
            // "[0..-1]" when empty.
            throw new IndexOutOfBoundsException("getInterfaceInfo: Index value '" + index + "' not in range [0.."
                    + (this._interfaceInfoList.size() - 1) + "]");
        }

        return (org.solneno.broker.schemas.hostparams.InterfaceInfo) _interfaceInfoList.get(index);
    }

    /**
     * Method getInterfaceInfo.Returns the contents of the
     * collection in an Array.  <p>Note:  Just in case the
     * collection contents are changing in another thread, we
     * pass a 0-length Array of the correct type into the API
     * call.  This way we <i>know</i> that the Array returned
     * is of exactly the correct length.
     * 
     * @return this collection as an Array
     */
    public org.solneno.broker.schemas.hostparams.InterfaceInfo[] getInterfaceInfo(
    ) {
        org.solneno.broker.schemas.hostparams.InterfaceInfo[] array = new org.solneno.broker.schemas.hostparams.InterfaceInfo[0];
        // An exact-size InterfaceInfo[] copy of the list; the elements are shared, so changing an
        // element object changes the stored one.
        return (org.solneno.broker.schemas.hostparams.InterfaceInfo[]) this._interfaceInfoList.toArray(array);
    }

    /**
     * Method getInterfaceInfoCount.
     * 
     * @return the size of this collection
     */
    public int getInterfaceInfoCount(
    ) {
        return this._interfaceInfoList.size();
    }

    /**
     * Method getQueueResourceIdRef.
     * 
     * @param index
     * @throws java.lang.IndexOutOfBoundsException if the
     * index given is outside the bounds of the collection
     * @return the value of the java.lang.String at the given
     * index
     */
    public java.lang.String getQueueResourceIdRef(
            final int index)
    throws java.lang.IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index >= this._queueResourceIdRefList.size()) {
            throw new IndexOutOfBoundsException("getQueueResourceIdRef: Index value '" + index + "' not in range [0.."
                    + (this._queueResourceIdRefList.size() - 1) + "]");
        }

        return (java.lang.String) _queueResourceIdRefList.get(index);
    }

    /**
     * Method getQueueResourceIdRef.Returns the contents of the
     * collection in an Array.  <p>Note:  Just in case the
     * collection contents are changing in another thread, we
     * pass a 0-length Array of the correct type into the API
     * call.  This way we <i>know</i> that the Array returned
     * is of exactly the correct length.
     * 
     * @return this collection as an Array
     */
    public java.lang.String[] getQueueResourceIdRef(
    ) {
        java.lang.String[] array = new java.lang.String[0];
        // For an empty list, the zero-length array created just above is what is returned.
        return (java.lang.String[]) this._queueResourceIdRefList.toArray(array);
    }

    /**
     * Method getQueueResourceIdRefCount.
     * 
     * @return the size of this collection
     */
    public int getQueueResourceIdRefCount(
    ) {
        return this._queueResourceIdRefList.size();
    }

    /**
     * Method isValid.
     * 
     * @return true if this object is valid according to the schema
     */
    public boolean isValid(
    ) {
        try {
            // Any exception other than ValidationException propagates out of isValid.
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

    public void removeAllInterfaceInfo(
    ) {
        // Only the InterfaceInfo list is cleared; the queue resource id refs stay.
        this._interfaceInfoList.clear();
    }

    public void removeAllQueueResourceIdRef(
    ) {
        // Only the queue resource id list is cleared; the InterfaceInfo entries stay.
        this._queueResourceIdRefList.clear();
    }

    /**
     * Method removeInterfaceInfo.
     * 
     * @param vInterfaceInfo
     * @return true if the object was removed from the collection.
     */
    public boolean removeInterfaceInfo(
            final org.solneno.broker.schemas.hostparams.InterfaceInfo vInterfaceInfo) {
        // Removes the first entry equal to the argument; false if there is none.
        boolean removed = _interfaceInfoList.remove(vInterfaceInfo);
        return removed;
    }

    /**
     * Method removeInterfaceInfoAt.
     * 
     * @param index
     * @return the element removed from the collection
     */
    public org.solneno.broker.schemas.hostparams.InterfaceInfo removeInterfaceInfoAt(
            final int index) {
        // An index outside 0..size-1 throws ArrayIndexOutOfBoundsException from Vector; later
        // entries move down one place.
        java.lang.Object obj = this._interfaceInfoList.remove(index);
        return (org.solneno.broker.schemas.hostparams.InterfaceInfo) obj;
    }

    /**
     * Method removeQueueResourceIdRef.
     * 
     * @param vQueueResourceIdRef
     * @return true if the object was removed from the collection.
     */
    public boolean removeQueueResourceIdRef(
            final java.lang.String vQueueResourceIdRef) {
        // Compares with String equals; only the first equal id is removed.
        boolean removed = _queueResourceIdRefList.remove(vQueueResourceIdRef);
        return removed;
    }

    /**
     * Method removeQueueResourceIdRefAt.
     * 
     * @param index
     * @return the element removed from the collection
     */
    public java.lang.String removeQueueResourceIdRefAt(
            final int index) {
        java.lang.Object obj = this._queueResourceIdRefList.remove(index);
        return (java.lang.String) obj;
    }

    /**
     * Method setInterfaceInfo.
     * 
     * @param index
     * @param vInterfaceInfo
     * @throws java.lang.IndexOutOfBoundsException if the
     * index given is outside the bounds of the collection
     */
    public void setInterfaceInfo(
            final int index,
            final org.solneno.broker.schemas.hostparams.InterfaceInfo vInterfaceInfo)
    throws java.lang.IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index >= this._interfaceInfoList.size()) {
            throw new IndexOutOfBoundsException("setInterfaceInfo: Index value '" + index + "' not in range [0.."
                    + (this._interfaceInfoList.size() - 1) + "]");
        }

        // Replaces in place; the list size never changes here.
        this._interfaceInfoList.set(index, vInterfaceInfo);
    }

    /**
     * Method setInterfaceInfo.
     * 
     * @param vInterfaceInfoArray
     */
    public void setInterfaceInfo(
            final org.solneno.broker.schemas.hostparams.InterfaceInfo[] vInterfaceInfoArray) {
        //-- copy array
        _interfaceInfoList.clear();

        // The old contents are gone before the loop runs, so a null array leaves the list empty
        // and throws NullPointerException; an empty array just clears it.
        for (int i = 0; i < vInterfaceInfoArray.length; i++) {
                this._interfaceInfoList.add(vInterfaceInfoArray[i]);
        }
    }

    /**
     * Method setQueueResourceIdRef.
     * 
     * @param index
     * @param vQueueResourceIdRef
     * @throws java.lang.IndexOutOfBoundsException if the
     * index given is outside the bounds of the collection
     */
    public void setQueueResourceIdRef(
            final int index,
            final java.lang.String vQueueResourceIdRef)
    throws java.lang.IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index >= this._queueResourceIdRefList.size()) {
            throw new IndexOutOfBoundsException("setQueueResourceIdRef: Index value '" + index + "' not in range [0.."
                    + (this._queueResourceIdRefList.size() - 1) + "]");
        }

        // Replaces in place as well; to append, use addQueueResourceIdRef.
        this._queueResourceIdRefList.set(index, vQueueResourceIdRef);
    }

    /**
     * Method setQueueResourceIdRef.
     * 
     * @param vQueueResourceIdRefArray
     */
    public void setQueueResourceIdRef(
            final java.lang.String[] vQueueResourceIdRefArray) {
        //-- copy array
        _queueResourceIdRefList.clear();

        for (int i = 0; i < vQueueResourceIdRefArray.length; i++) {
                // Array elements are copied one by one, so later changes to the caller's array do
                // not reach the list.
                this._queueResourceIdRefList.add(vQueueResourceIdRefArray[i]);
        }
    }

    /**
     * Method unmarshalInterface.
     * 
     * @param reader
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshaling
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     * @return the unmarshaled
     * org.solneno.broker.schemas.hostparams.Interface
     */
    public static org.solneno.broker.schemas.hostparams.Interface unmarshalInterface(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (org.solneno.broker.schemas.hostparams.Interface) org.exolab.castor.xml.Unmarshaller.unmarshal(org.solneno.broker.schemas.hostparams.Interface.class, reader);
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
        // A fresh Validator is made on every call.
        validator.validate(this);
    }

}
