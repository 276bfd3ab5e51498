/*
 * Models a group for XML data binding: a group id string, an ordered list of GroupConnection
 * entries and one ProcessesConnection reference. The list is a Vector created in the constructor
 * and changed only through the add, set and remove methods. Those methods share one set of index
 * rules: add accepts 0 to size, while get and set accept 0 to size minus one. XML reading, writing
 * and validation are handed to Castor's Unmarshaller, Marshaller and Validator.
 */
package org.solneno.broker.schemas.resreqs;

public class Group
	implements java.io.Serializable
{


      //////////////////
     ////  FIELDS  ////
    //////////////////

    private String _groupId;

    /**
     * Is never null after construction. Entries keep insertion order, and duplicates and nulls are
     * accepted.
     */
    private java.util.Vector<GroupConnection> _groupConnectionList;

    private ProcessesConnection _processesConnection;


      ////////////////////
     ////  METHODS   ////
    ////////////////////

    public Group() {
        super();
        _groupConnectionList = new java.util.Vector<GroupConnection>();
    }

    public void addGroupConnection(
            final GroupConnection vGroupConnection)
    throws java.lang.IndexOutOfBoundsException {
        _groupConnectionList.addElement(vGroupConnection);
    }

    public void addGroupConnection(
            final int index,
            final GroupConnection vGroupConnection)
    throws java.lang.IndexOutOfBoundsException {
        // The index may equal the size, which appends. For an empty list only 0 is accepted, and
        // anything else makes Vector.add throw IndexOutOfBoundsException.
        _groupConnectionList.add(index, vGroupConnection);
    }

    public java.util.Enumeration<? extends GroupConnection> enumerateGroupConnection(
    ) {
        // Walks the live Vector rather than a copy, so changes made during the walk show up in it.
        return _groupConnectionList.elements();
    }

    public GroupConnection getGroupConnection(
            final int index)
    throws java.lang.IndexOutOfBoundsException {
        // With 3 connections the message reads [0..2], and index 3 or -1 is rejected before
        // Vector.get is reached.
        if ((index < 0) || (index >= _groupConnectionList.size())) {
            throw new IndexOutOfBoundsException("getGroupConnection: Index value '" + index + "' not in range [0.." + (_groupConnectionList.size() - 1) + "]");
        }

        return (GroupConnection) _groupConnectionList.get(index);
    }

    public GroupConnection[] getGroupConnection(
    ) {
        // The zero-length typed array lets toArray return a new GroupConnection array sized to the
        // list. That array is independent of the list, though its elements are shared.
        GroupConnection[] array = new GroupConnection[0];
        return (GroupConnection[]) _groupConnectionList.toArray(array);
    }

    public int getGroupConnectionCount(
    ) {
        return _groupConnectionList.size();
    }

    public String getGroupId(
    ) {
        return _groupId;
    }

    public ProcessesConnection getProcessesConnection(
    ) {
        return _processesConnection;
    }

    public boolean isValid(
    ) {
        try {
            // Any ValidationException becomes false; other exceptions pass through.
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    public void marshal(
            final java.io.Writer out)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }

    public void marshal(
            final org.xml.sax.ContentHandler handler)
    throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }

    public void removeAllGroupConnection(
    ) {
        _groupConnectionList.clear();
    }

    public boolean removeGroupConnection(
            final GroupConnection vGroupConnection) {
        // Matches by equals and removes only the first match. It returns false when nothing
        // matches.
        boolean removed = _groupConnectionList.remove(vGroupConnection);
        return removed;
    }

    public GroupConnection removeGroupConnectionAt(
            final int index) {
        // There is no explicit range check here, so Vector.remove throws
        // ArrayIndexOutOfBoundsException for an index outside 0 to size minus one.
        Object obj = _groupConnectionList.remove(index);
        return (GroupConnection) obj;
    }

    public void setGroupConnection(
            final int index,
            final GroupConnection vGroupConnection)
    throws java.lang.IndexOutOfBoundsException {
        if ((index < 0) || (index >= _groupConnectionList.size())) {
            // Accepts only existing positions. Replacing does not grow the list, so an index equal
            // to the size is rejected here even though the indexed add allows it.
            throw new IndexOutOfBoundsException("setGroupConnection: Index value '" + index + "' not in range [0.." + (_groupConnectionList.size() - 1) + "]");
        }

        _groupConnectionList.set(index, vGroupConnection);
    }

    public void setGroupConnection(
            final GroupConnection[] vGroupConnectionArray) {
        //-- copy array
        _groupConnectionList.clear();

        // Copies element references after the clear. The GroupConnection objects stay shared with
        // the caller's array, and a null array throws NullPointerException here after the list is
        // already empty.
        for (int i = 0; i < vGroupConnectionArray.length; i++) {
                _groupConnectionList.add(vGroupConnectionArray[i]);
        }
    }

    public void setGroupId(
            final String groupId) {
        this._groupId = groupId;
    }

    public void setProcessesConnection(
            final ProcessesConnection processesConnection) {
        this._processesConnection = processesConnection;
    }

    public static org.solneno.broker.schemas.resreqs.Group unmarshalGroup(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Reads one Group from XML through Castor and casts the returned Object to this class.
        return (org.solneno.broker.schemas.resreqs.Group) org.exolab.castor.xml.Unmarshaller.unmarshal(org.solneno.broker.schemas.resreqs.Group.class, reader);
    }

    public void validate(
    )
    throws org.exolab.castor.xml.ValidationException {
        // Creates a fresh Castor Validator on each call and throws ValidationException if this
        // object breaks a constraint of its class descriptor.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
