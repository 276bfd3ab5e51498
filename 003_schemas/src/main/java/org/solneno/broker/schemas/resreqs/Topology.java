package org.solneno.broker.schemas.resreqs;

/**
 * Class Topology.
 * 
 */
public class Topology implements java.io.Serializable
{
    private java.util.Vector<org.solneno.broker.schemas.resreqs.Group> _groupList;

    private java.util.Vector<org.solneno.broker.schemas.resreqs.Processes> _processesList;

    // ----------------/
    // - Constructors -/
    // ----------------/

    public Topology()
    {
        super();
        // Both lists are created here and afterwards only cleared, never replaced, so neither is
        // ever null. The two lists are independent, and no method keeps their sizes or order in
        // step.
        this._groupList = new java.util.Vector<org.solneno.broker.schemas.resreqs.Group>();
        this._processesList = new java.util.Vector<org.solneno.broker.schemas.resreqs.Processes>();
    }

    // -----------/
    // - Methods -/
    // -----------/

    /**
     * 
     * 
     * @param vGroup
     * @throws java.lang.IndexOutOfBoundsException if the index
     * <code>index</code> is negative or greater than the current
     * number of items in the <code>_groupList</code>
     * collection.
     */
    public void addGroup(final org.solneno.broker.schemas.resreqs.Group vGroup) throws java.lang.IndexOutOfBoundsException
    {
        // Always appends. addElement takes no index, so the declared IndexOutOfBoundsException is
        // never thrown here, and null is accepted.
        this._groupList.addElement(vGroup);
    }

    /**
     * 
     * 
     * @param index
     * @param vGroup
     * @throws java.lang.IndexOutOfBoundsException if the index
     * <code>index</code> is negative or greater than the current
     * number of items in the <code>_groupList</code>
     * collection.
     */
    public void addGroup(final int index, final org.solneno.broker.schemas.resreqs.Group vGroup)
            throws java.lang.IndexOutOfBoundsException
    {
        // Index may equal the current size, which appends. Index < 0 or index > size throws from
        // Vector. With 2 groups, index 2 appends and index 3 throws.
        this._groupList.add(index, vGroup);
    }

    /**
     * 
     * 
     * @param vProcesses
     * @throws java.lang.IndexOutOfBoundsException if the index
     * <code>index</code> is negative or greater than the current
     * number of items in the <code>_processesList</code>
     * collection.
     */
    public void addProcesses(final org.solneno.broker.schemas.resreqs.Processes vProcesses)
            throws java.lang.IndexOutOfBoundsException
    {
        // Always appends to the processes list and never throws for an index. The group list is
        // untouched.
        this._processesList.addElement(vProcesses);
    }

    /**
     * 
     * 
     * @param index
     * @param vProcesses
     * @throws java.lang.IndexOutOfBoundsException if the index
     * <code>index</code> is negative or greater than the current
     * number of items in the <code>_processesList</code>
     * collection.
     */
    public void addProcesses(final int index, final org.solneno.broker.schemas.resreqs.Processes vProcesses)
            throws java.lang.IndexOutOfBoundsException
    {
        // Same bounds as addGroup(int, Group): 0 to size inclusive, where size appends.
        this._processesList.add(index, vProcesses);
    }

    /**
     * Method enumerateGroup.
     * 
     * @return an Enumeration over all org.solneno.broker.schemas.resreqs.Group elements
     */
    public java.util.Enumeration<? extends org.solneno.broker.schemas.resreqs.Group> enumerateGroup()
    {
        // The Enumeration is backed by the live list and is not fail-fast, so concurrent changes
        // go undetected.
        return this._groupList.elements();
    }

    /**
     * Method enumerateProcesses.
     * 
     * @return an Enumeration over all
     * org.solneno.broker.schemas.resreqs.Processes elements
     */
    public java.util.Enumeration<? extends org.solneno.broker.schemas.resreqs.Processes> enumerateProcesses()
    {
        // Live and not fail-fast, like enumerateGroup().
        return this._processesList.elements();
    }

    /**
     * 
     * 
     * @param index
     * @return the value of the org.solneno.broker.schemas.resreqs.Group at the given index
     * @throws java.lang.IndexOutOfBoundsException if the index
     * <code>index</code> is negative or greater than the current
     * number of items in the <code>_groupList</code>
     * collection.
     */
    public org.solneno.broker.schemas.resreqs.Group getGroup(final int index) throws java.lang.IndexOutOfBoundsException
    {
        // check bounds for index
        if (index < 0 || index >= this._groupList.size())
        {
            // The message shows size - 1 as the upper bound, so an empty list gives "[0..-1]".
            throw new IndexOutOfBoundsException("getGroup: Index value '" + index + "' not in range [0.."
                    + (this._groupList.size() - 1) + "]");
        }

        return (org.solneno.broker.schemas.resreqs.Group) _groupList.get(index);
    }

    /**
     * Method getGroup.Returns the contents of the collection in an Array.  <p>Note:  Just in case the collection
     * contents are changing in another thread, we pass a 0-length Array of the correct type into the API call.  This
     * way we <i>know</i> that the Array returned is of exactly the correct length.</p>
     * 
     * @return this collection as an Array
     */
    public org.solneno.broker.schemas.resreqs.Group[] getGroup()
    {
        org.solneno.broker.schemas.resreqs.Group[] array = new org.solneno.broker.schemas.resreqs.Group[0];
        // Returns a new array of exactly the list size. Changing it does not alter the list, but
        // the Group objects are shared.
        return (org.solneno.broker.schemas.resreqs.Group[]) this._groupList.toArray(array);
    }

    /**
     * Method getGroupCount.
     * 
     * @return the size of this collection
     */
    public int getGroupCount()
    {
        return this._groupList.size();
    }

    /**
     * 
     * 
     * @param index
     * @return the value of the org.solneno.broker.schemas.resreqs.Processes at the given index
     * @throws java.lang.IndexOutOfBoundsException if the index
     * <code>index</code> is negative or greater than the current
     * number of items in the <code>_processesList</code>
     * collection.
     */
    public org.solneno.broker.schemas.resreqs.Processes getProcesses(final int index) throws java.lang.IndexOutOfBoundsException
    {
        // check bounds for index
        if (index < 0 || index >= this._processesList.size())
        {
            // Same message shape as getGroup. With 4 processes, index 4 reports "[0..3]".
            throw new IndexOutOfBoundsException("getProcesses: Index value '" + index + "' not in range [0.."
                    + (this._processesList.size() - 1) + "]");
        }

        return (org.solneno.broker.schemas.resreqs.Processes) _processesList.get(index);
    }

    /**
     * Method getProcesses.Returns the contents of the collection in an Array.  <p>Note:  Just in case the collection
     * contents are changing in another thread, we pass a 0-length Array of the correct type into the API call.  This
     * way we <i>know</i> that the Array returned is of exactly the correct length.</p>
     * 
     * @return this collection as an Array
     */
    public org.solneno.broker.schemas.resreqs.Processes[] getProcesses()
    {
        org.solneno.broker.schemas.resreqs.Processes[] array = new org.solneno.broker.schemas.resreqs.Processes[0];
        // A new array each call. The elements are the same Processes objects held by the list.
        return (org.solneno.broker.schemas.resreqs.Processes[]) this._processesList.toArray(array);
    }

    /**
     * Method getProcessesCount.
     * 
     * @return the size of this collection
     */
    public int getProcessesCount()
    {
        return this._processesList.size();
    }

    /**
     * Method isValid.
     * 
     * @return true if this object is valid according to the schema
     */
    public boolean isValid()
    {
        try
        {
            this.validate();
        }
        catch (org.exolab.castor.xml.ValidationException vex)
        {
            return false;
        }
        return true;
    }

    /**
     * Method marshal.
     * 
     * @param out
     */
    public void marshal(final java.io.Writer out)
            throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }

    /**
     * Method marshal.
     * 
     * @param handler
     */
    public void marshal(final org.xml.sax.ContentHandler handler) throws java.io.IOException,
            org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }

    public void removeAllGroup()
    {
        this._groupList.clear();
    }

    public void removeAllProcesses()
    {
        this._processesList.clear();
    }

    /**
     * Method removeGroup.
     * 
     * @param vGroup
     * @return true if the object was removed from the collection.
     */
    public boolean removeGroup(final org.solneno.broker.schemas.resreqs.Group vGroup)
    {
        // Removes only the first element equal by equals(), and reports false when none matches.
        boolean removed = _groupList.remove(vGroup);
        return removed;
    }

    /**
     * Method removeGroupAt.
     * 
     * @param index
     * @return the element removed from the collection
     */
    public org.solneno.broker.schemas.resreqs.Group removeGroupAt(final int index)
    {
        // No explicit range check here. A bad index throws ArrayIndexOutOfBoundsException straight
        // from Vector.
        java.lang.Object obj = this._groupList.remove(index);
        return (org.solneno.broker.schemas.resreqs.Group) obj;
    }

    /**
     * Method removeProcesses.
     * 
     * @param vProcesses
     * @return true if the object was removed from the collection.
     */
    public boolean removeProcesses(final org.solneno.broker.schemas.resreqs.Processes vProcesses)
    {
        // First equal match only, and duplicates remain.
        boolean removed = _processesList.remove(vProcesses);
        return removed;
    }

    /**
     * Method removeProcessesAt.
     * 
     * @param index
     * @return the element removed from the collection
     */
    public org.solneno.broker.schemas.resreqs.Processes removeProcessesAt(final int index)
    {
        // Bounds are left to Vector, as in removeGroupAt.
        java.lang.Object obj = this._processesList.remove(index);
        return (org.solneno.broker.schemas.resreqs.Processes) obj;
    }

    /**
     * 
     * 
     * @param index
     * @param vGroup
     * @throws java.lang.IndexOutOfBoundsException if the index
     * <code>index</code> is negative or greater than the current
     * number of items in the <code>_groupList</code>
     * collection.
     */
    public void setGroup(final int index, final org.solneno.broker.schemas.resreqs.Group vGroup)
            throws java.lang.IndexOutOfBoundsException
    {
        // check bounds for index
        if (index < 0 || index >= this._groupList.size())
        {
            throw new IndexOutOfBoundsException("setGroup: Index value '" + index + "' not in range [0.."
                    + (this._groupList.size() - 1) + "]");
        }

        // Replaces in place, and the size is unchanged.
        this._groupList.set(index, vGroup);
    }

    /**
     * 
     * 
     * @param vGroupArray
     */
    public void setGroup(final org.solneno.broker.schemas.resreqs.Group[] vGroupArray)
    {
        // -- copy array
        _groupList.clear();

        // Clears before reading the array, so a null array throws NullPointerException with the
        // group list already emptied.
        for (int i = 0; i < vGroupArray.length; i++)
        {
            this._groupList.add(vGroupArray[i]);
        }
    }

    /**
     * 
     * 
     * @param index
     * @param vProcesses
     * @throws java.lang.IndexOutOfBoundsException if the index
     * <code>index</code> is negative or greater than the current
     * number of items in the <code>_processesList</code>
     * collection.
     */
    public void setProcesses(final int index, final org.solneno.broker.schemas.resreqs.Processes vProcesses)
            throws java.lang.IndexOutOfBoundsException
    {
        // check bounds for index
        if (index < 0 || index >= this._processesList.size())
        {
            throw new IndexOutOfBoundsException("setProcesses: Index value '" + index + "' not in range [0.."
                    + (this._processesList.size() - 1) + "]");
        }

        // Replaces in place, and the size is unchanged.
        this._processesList.set(index, vProcesses);
    }

    /**
     * 
     * 
     * @param vProcessesArray
     */
    public void setProcesses(final org.solneno.broker.schemas.resreqs.Processes[] vProcessesArray)
    {
        // -- copy array
        _processesList.clear();

        // Clears before reading the array, so a null array leaves the processes list empty when
        // NullPointerException is thrown.
        for (int i = 0; i < vProcessesArray.length; i++)
        {
            this._processesList.add(vProcessesArray[i]);
        }
    }

    /**
     * Method unmarshalTopology.
     * 
     * @param reader
     * @return Topology
     */
    public static org.solneno.broker.schemas.resreqs.Topology unmarshalTopology(final java.io.Reader reader)
            throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (org.solneno.broker.schemas.resreqs.Topology) org.exolab.castor.xml.Unmarshaller.unmarshal(
                org.solneno.broker.schemas.resreqs.Topology.class, reader);
    }

    /**
     * 
     * 
     * @throws org.exolab.castor.xml.ValidationException if this object is an invalid instance according to the schema
     */
    public void validate() throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }
}
