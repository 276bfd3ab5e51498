/*
 * Pairs an endpoint group id string with an ordered list of NetworkResourceType entries for XML
 * data binding; Group keeps instances of this class in its connection list. The list is a Vector
 * created in the constructor, so it is never null, and the accessors share one set of index rules:
 * add takes 0 to size, while get and set take 0 to size minus one. Castor's Marshaller,
 * Unmarshaller and Validator handle the XML form and its checks.
 */
package org.solneno.broker.schemas.resreqs;

public class GroupConnection
	implements java.io.Serializable
{


      //////////////////
     ////  FIELDS  ////
    //////////////////

    private String _endpointGroupId;

    /**
     * Keeps insertion order and accepts duplicate and null entries.
     */
    private java.util.Vector<NetworkResourceType> _networkResourceList;


      ////////////////////
     ////  METHODS   ////
    ////////////////////

    public GroupConnection() {
        super();
        _networkResourceList = new java.util.Vector<NetworkResourceType>();
    }

    public void addNetworkResource(
            final NetworkResourceType vNetworkResource)
    throws java.lang.IndexOutOfBoundsException {
        // Appending through addElement always grows the list; the declared
        // IndexOutOfBoundsException does not come from this call.
        _networkResourceList.addElement(vNetworkResource);
    }

    public void addNetworkResource(
            final int index,
            final NetworkResourceType vNetworkResource)
    throws java.lang.IndexOutOfBoundsException {
        // Shifts later entries up. For a list of 2, index 2 appends and index 3 throws from
        // Vector.add.
        _networkResourceList.add(index, vNetworkResource);
    }

    public java.util.Enumeration<? extends NetworkResourceType> enumerateNetworkResource(
    ) {
        // Returns an enumeration over the live list, not a snapshot.
        return _networkResourceList.elements();
    }

    public String getEndpointGroupId(
    ) {
        return _endpointGroupId;
    }

    public NetworkResourceType getNetworkResource(
            final int index)
    throws java.lang.IndexOutOfBoundsException {
        if ((index < 0) || (index >= _networkResourceList.size())) {
            // The upper bound in the message is size minus one, so an empty list reports [0..-1].
            throw new IndexOutOfBoundsException("getNetworkResource: Index value '" + index + "' not in range [0.." + (_networkResourceList.size() - 1) + "]");
        }

        return (NetworkResourceType) _networkResourceList.get(index);
    }

    public NetworkResourceType[] getNetworkResource(
    ) {
        // Returns a new NetworkResourceType array sized to the list. An empty list gives a
        // zero-length array, and elements are shared with the list.
        NetworkResourceType[] array = new NetworkResourceType[0];
        return (NetworkResourceType[]) _networkResourceList.toArray(array);
    }

    public int getNetworkResourceCount(
    ) {
        return _networkResourceList.size();
    }

    public boolean isValid(
    ) {
        try {
            // Swallows only ValidationException, turning it into false.
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    public void marshal(
            final java.io.Writer out)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Can fail with ValidationException as well as MarshalException, as the signature
        // declares.
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }

    public void marshal(
            final org.xml.sax.ContentHandler handler)
    throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }

    public void removeAllNetworkResource(
    ) {
        _networkResourceList.clear();
    }

    public boolean removeNetworkResource(
            final NetworkResourceType vNetworkResource) {
        // Compares by equals and removes just the first match. It returns false without changing
        // the list when none matches.
        boolean removed = _networkResourceList.remove(vNetworkResource);
        return removed;
    }

    public NetworkResourceType removeNetworkResourceAt(
            final int index) {
        // Range errors come from Vector.remove as ArrayIndexOutOfBoundsException, since there is
        // no explicit check here.
        Object obj = _networkResourceList.remove(index);
        return (NetworkResourceType) obj;
    }

    public void setEndpointGroupId(
            final String endpointGroupId) {
        this._endpointGroupId = endpointGroupId;
    }

    public void setNetworkResource(
            final int index,
            final NetworkResourceType vNetworkResource)
    throws java.lang.IndexOutOfBoundsException {
        if ((index < 0) || (index >= _networkResourceList.size())) {
            // Replaces in place, so the size stays the same and an index equal to the size is
            // rejected.
            throw new IndexOutOfBoundsException("setNetworkResource: Index value '" + index + "' not in range [0.." + (_networkResourceList.size() - 1) + "]");
        }

        _networkResourceList.set(index, vNetworkResource);
    }

    public void setNetworkResource(
            final NetworkResourceType[] vNetworkResourceArray) {
        //-- copy array
        _networkResourceList.clear();

        for (int i = 0; i < vNetworkResourceArray.length; i++) {
                // Only references are copied after the clear. The entries stay shared with the
                // caller, and a null array throws here after the list has been emptied.
                _networkResourceList.add(vNetworkResourceArray[i]);
        }
    }

    public static org.solneno.broker.schemas.resreqs.GroupConnection unmarshalGroupConnection(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Builds a new instance from XML; the cast is needed because Castor's Unmarshaller returns
        // Object.
        return (org.solneno.broker.schemas.resreqs.GroupConnection) org.exolab.castor.xml.Unmarshaller.unmarshal(org.solneno.broker.schemas.resreqs.GroupConnection.class, reader);
    }

    public void validate(
    )
    throws org.exolab.castor.xml.ValidationException {
        // Uses a new Castor Validator on each call and throws ValidationException when a
        // constraint fails.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
