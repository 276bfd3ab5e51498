package org.solneno.broker.schemas.hostparams;

import java.util.Vector;

/**
 * This element defines characteristics of the computing
 * resource. These parameters are common for all computing
 * resource types. The information about the computing
 * resource other than the uniquely identifying one can be
 * separated into general information (stored by the general
 * Network type) and "other" information (stored by the
 * Network-otherParameter type).
 * 
 * <p> Also the description of other-then-network parameters
 * (like Memory, CPU etc) are described by detailed list of
 * different examples of such parameter (named *Item element).
 * These *Item elements describe separately each type of
 * parameters into two sub-lists: "NetworkParameter
 * parameters" property items are listed. That is, the
 * description of properties of a resource expressed by
 * "textual" or integer/float parameters. For example,
 * Present memory or Message Passing are the examples of such
 * parameters. In second list of each element (named *Group),
 * so called "other parameters" of a given resource are listed
 * - generally treated as TAGs defined for the given resource
 * [for example expressing "Performs Intensive Searches in
 * XCAT database", "Has Excellent communication speed to one
 * of resources" etc]. The content the of elements in this
 * list is taken from external enumerated type: mainly, these
 * are names of other resources which has an "excellent"
 * connection to the resource, names of other _virtual_
 * resources which this resource performs. (x-resource (VO)
 * uses Information System) or some information about dynamic
 * state of  the resource ("busy Xchem package") etc.
 * 
 *  Each element in both sub-lists starts with
 * corresponding "necessary" name-value pair of
 * parameters. These parameters are taken  by storing
 * information to the database and using them in resource
 * selection procedure (e.g. by defining user Wishes). Next
 * often there is an <source> element which states origin of
 * the element or can be used by a specialized selection
 * component [to determine the "trust" to the parameter]. Or
 * the <description> element which gives some human-readable
 * description of the parameter.
 */
public class NetworkResourceType
implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * lista elementów [poszczególnych elementów listy]
     * reprezentuje wszystkie parametry zwiazane z przepustowoscia sieci i położeniem.
     * Dzieli sie je na dwie rodziny, tzn. dwa rodzaje elementów
     * - np. takie jak koszt chwili czasu, położenie1, położenie2 są parametrami ogólnymi
     * - takie jak położenie 3 reprezentuja różne cechy specyficzne dla klasy zasobów.
     * 
     */
    private java.util.Vector<org.solneno.broker.schemas.hostparams.NetworkResourceTypeItem> _items;


      //----------------/
     //- Constructors -/
    //----------------/

    public NetworkResourceType() {
        super();
        // The item list is never null; subclasses such as NetworkParamsToGroup get it through this
        // constructor.
        this._items = new Vector<org.solneno.broker.schemas.hostparams.NetworkResourceTypeItem>();
    }


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method addNetworkResourceTypeItem.
     * 
     * @param vNetworkResourceTypeItem
     * @throws java.lang.IndexOutOfBoundsException if the
     * index given is outside the bounds of the collection
     */
    public void addNetworkResourceTypeItem(
            final org.solneno.broker.schemas.hostparams.NetworkResourceTypeItem vNetworkResourceTypeItem)
    throws java.lang.IndexOutOfBoundsException {
        // Appends; items of either choice kind, or null, are accepted without checks.
        this._items.addElement(vNetworkResourceTypeItem);
    }

    /**
     * Method addNetworkResourceTypeItem.
     * 
     * @param index
     * @param vNetworkResourceTypeItem
     * @throws java.lang.IndexOutOfBoundsException if the
     * index given is outside the bounds of the collection
     */
    public void addNetworkResourceTypeItem(
            final int index,
            final org.solneno.broker.schemas.hostparams.NetworkResourceTypeItem vNetworkResourceTypeItem)
    throws java.lang.IndexOutOfBoundsException {
        // Accepts 0 to size, where size appends; other indices throw
        // ArrayIndexOutOfBoundsException. Existing items from index onward move up by one.
        this._items.add(index, vNetworkResourceTypeItem);
    }

    /**
     * Method enumerateNetworkResourceTypeItem.
     * 
     * @return an Enumeration over all possible elements of this
     * collection
     */
    public java.util.Enumeration<? extends org.solneno.broker.schemas.hostparams.NetworkResourceTypeItem> enumerateNetworkResourceTypeItem(
    ) {
        // Reads the live list; it is not fail-fast, so edits during iteration go unreported.
        return this._items.elements();
    }

    /**
     * Method getNetworkResourceTypeItem.
     * 
     * @param index
     * @throws java.lang.IndexOutOfBoundsException if the
     * index given is outside the bounds of the collection
     * @return the value of the NetworkResourceTypeItem at the
     * given index
     */
    public org.solneno.broker.schemas.hostparams.NetworkResourceTypeItem getNetworkResourceTypeItem(
            final int index)
    throws java.lang.IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index >= this._items.size()) {
            // An empty list gives "[0..-1]" in the message, since the bound is size minus one.
            throw new IndexOutOfBoundsException("getNetworkResourceTypeItem: Index value '" + index + "' not in range [0.."
                    + (this._items.size() - 1) + "]");
        }

        return (org.solneno.broker.schemas.hostparams.NetworkResourceTypeItem) _items.get(index);
    }

    /**
     * Method getNetworkResourceTypeItem.Returns the contents of
     * the collection in an Array.  <p>Note:  Just in case the
     * collection contents are changing in another thread, we
     * pass a 0-length Array of the correct type into the API
     * call.  This way we <i>know</i> that the Array returned
     * is of exactly the correct length.
     * 
     * @return this collection as an Array
     */
    public org.solneno.broker.schemas.hostparams.NetworkResourceTypeItem[] getNetworkResourceTypeItem(
    ) {
        org.solneno.broker.schemas.hostparams.NetworkResourceTypeItem[] array = new org.solneno.broker.schemas.hostparams.NetworkResourceTypeItem[0];
        // Returns an exact-size NetworkResourceTypeItem[] separate from the list, but its entries
        // are the stored item objects; when there are no items it is the zero-length array built
        // above.
        return (org.solneno.broker.schemas.hostparams.NetworkResourceTypeItem[]) this._items.toArray(array);
    }

    /**
     * Method getNetworkResourceTypeItemCount.
     * 
     * @return the size of this collection
     */
    public int getNetworkResourceTypeItemCount(
    ) {
        // Counts all items regardless of which choice each one holds.
        return this._items.size();
    }

    /**
     * Method isValid.
     * 
     * @return true if this object is valid according to the schema
     */
    public boolean isValid(
    ) {
        try {
            // Only ValidationException maps to false; subclasses override this with the same
            // pattern.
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
        // Subclasses override this with identical bodies, so Castor always receives the object
        // itself, whatever its class.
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

    public void removeAllNetworkResourceTypeItem(
    ) {
        // Drops all items at once; the Vector instance is reused.
        this._items.clear();
    }

    /**
     * Method removeNetworkResourceTypeItem.
     * 
     * @param vNetworkResourceTypeItem
     * @return true if the object was removed from the collection.
     */
    public boolean removeNetworkResourceTypeItem(
            final org.solneno.broker.schemas.hostparams.NetworkResourceTypeItem vNetworkResourceTypeItem) {
        // NetworkResourceTypeItem defines no equals, so matching is by identity: only that exact
        // item object is removed, first occurrence only.
        boolean removed = _items.remove(vNetworkResourceTypeItem);
        return removed;
    }

    /**
     * Method removeNetworkResourceTypeItemAt.
     * 
     * @param index
     * @return the element removed from the collection
     */
    public org.solneno.broker.schemas.hostparams.NetworkResourceTypeItem removeNetworkResourceTypeItemAt(
            final int index) {
        // There is no bounds check of its own; Vector throws ArrayIndexOutOfBoundsException
        // outside 0..size-1 and shifts later items down.
        java.lang.Object obj = this._items.remove(index);
        return (org.solneno.broker.schemas.hostparams.NetworkResourceTypeItem) obj;
    }

    /**
     * Method setNetworkResourceTypeItem.
     * 
     * @param index
     * @param vNetworkResourceTypeItem
     * @throws java.lang.IndexOutOfBoundsException if the
     * index given is outside the bounds of the collection
     */
    public void setNetworkResourceTypeItem(
            final int index,
            final org.solneno.broker.schemas.hostparams.NetworkResourceTypeItem vNetworkResourceTypeItem)
    throws java.lang.IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index >= this._items.size()) {
            throw new IndexOutOfBoundsException("setNetworkResourceTypeItem: Index value '" + index + "' not in range [0.."
                    + (this._items.size() - 1) + "]");
        }

        // In-place replace; the size is unchanged.
        this._items.set(index, vNetworkResourceTypeItem);
    }

    /**
     * Method setNetworkResourceTypeItem.
     * 
     * @param vNetworkResourceTypeItemArray
     */
    public void setNetworkResourceTypeItem(
            final org.solneno.broker.schemas.hostparams.NetworkResourceTypeItem[] vNetworkResourceTypeItemArray) {
        //-- copy array
        _items.clear();

        // The list is cleared first, so a null array leaves no items and then throws
        // NullPointerException; an empty array just removes all items.
        for (int i = 0; i < vNetworkResourceTypeItemArray.length; i++) {
                this._items.add(vNetworkResourceTypeItemArray[i]);
        }
    }

    /**
     * Method unmarshalNetworkResourceType.
     * 
     * @param reader
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshaling
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     * @return the unmarshaled
     * org.solneno.broker.schemas.hostparams.NetworkResourceType
     */
    public static org.solneno.broker.schemas.hostparams.NetworkResourceType unmarshalNetworkResourceType(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Returns the base type; for a subclass, use its own unmarshal method, such as
        // unmarshalNetworkParamsToGroup.
        return (org.solneno.broker.schemas.hostparams.NetworkResourceType) org.exolab.castor.xml.Unmarshaller.unmarshal(org.solneno.broker.schemas.hostparams.NetworkResourceType.class, reader);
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
        // A fresh Validator is made per call.
        validator.validate(this);
    }

}
