package org.solneno.broker.schemas.resreqs;

/**
 * Class TaskResourceRequirements.
 * 
 */
public class TaskResourceRequirements implements java.io.Serializable
{
    // --------------------------/
    // - Class/Member Variables -/
    // --------------------------/

    /**
     * Computing resource requirements
     */
    private java.util.Vector<org.solneno.broker.schemas.resreqs.ComputingResource> _computingResourceList;

    /**
     * preferences list
     */
    private org.solneno.broker.schemas.resreqs.PreferencesType _preferences;

    // ----------------/
    // - Constructors -/
    // ----------------/

    public TaskResourceRequirements()
    {
        super();
        // The list is created here and afterwards only cleared, never replaced, so it is never
        // null. An empty Vector means no computing resources are given, and each single Vector
        // call is synchronized.
        this._computingResourceList = new java.util.Vector<org.solneno.broker.schemas.resreqs.ComputingResource>();
    }

    // -----------/
    // - Methods -/
    // -----------/

    /**
     * 
     * 
     * @param vComputingResource
     * @throws java.lang.IndexOutOfBoundsException if the index
     * <code>index</code> is negative or greater than the current
     * number of items in the <code>_computingResourceList</code>
     * collection.
     */
    public void addComputingResource(final org.solneno.broker.schemas.resreqs.ComputingResource vComputingResource)
            throws java.lang.IndexOutOfBoundsException
    {
        // Always appends. addElement takes no index, so despite the declared exception it never
        // throws IndexOutOfBoundsException, and null elements are accepted.
        this._computingResourceList.addElement(vComputingResource);
    }

    /**
     * 
     * 
     * @param index
     * @param vComputingResource
     * @throws java.lang.IndexOutOfBoundsException if the index
     * <code>index</code> is negative or greater than the current
     * number of items in the <code>_computingResourceList</code>
     * collection.
     */
    public void addComputingResource(final int index, final org.solneno.broker.schemas.resreqs.ComputingResource vComputingResource)
            throws java.lang.IndexOutOfBoundsException
    {
        // Unlike get and set, index may equal the current size, which appends. Only index < 0 or
        // index > size makes Vector throw. With 2 items, index 2 appends and index 3 throws.
        this._computingResourceList.add(index, vComputingResource);
    }

    /**
     * Method enumerateComputingResource.
     * 
     * @return an Enumeration over all
     * org.solneno.broker.schemas.resreqs.ComputingResource
     * elements
     */
    public java.util.Enumeration<? extends org.solneno.broker.schemas.resreqs.ComputingResource> enumerateComputingResource()
    {
        // The Enumeration reads the live list and is not fail-fast, so changes made while it is
        // being walked are not reported.
        return this._computingResourceList.elements();
    }

    /**
     * 
     * 
     * @param index
     * @return the value of the org.solneno.broker.schemas.resreqs.ComputingResource at the given index
     * @throws java.lang.IndexOutOfBoundsException if the index
     * <code>index</code> is negative or greater than the current
     * number of items in the <code>_computingResourceList</code>
     * collection.
     */
    public org.solneno.broker.schemas.resreqs.ComputingResource getComputingResource(final int index)
            throws java.lang.IndexOutOfBoundsException
    {
        // check bounds for index
        if (index < 0 || index >= this._computingResourceList.size())
        {
            // The upper bound shown is size - 1, so an empty list reports "[0..-1]". With 3 items,
            // index 3 reports "[0..2]".
            throw new IndexOutOfBoundsException("getComputingResource: Index value '" + index + "' not in range [0.."
                    + (this._computingResourceList.size() - 1) + "]");
        }

        return (org.solneno.broker.schemas.resreqs.ComputingResource) _computingResourceList.get(index);
    }

    /**
     * Method getComputingResource.Returns the contents of the collection in an Array.  <p>Note:  Just in case the
     * collection contents are changing in another thread, we pass a 0-length Array of the correct type into the API
     * call.  This way we <i>know</i> that the Array returned is of exactly the correct length.</p>
     * 
     * @return this collection as an Array
     */
    public org.solneno.broker.schemas.resreqs.ComputingResource[] getComputingResource()
    {
        org.solneno.broker.schemas.resreqs.ComputingResource[] array = new org.solneno.broker.schemas.resreqs.ComputingResource[0];
        // toArray returns a new array sized to the list, so the caller may change the array
        // without touching the list. The elements themselves are shared.
        return (org.solneno.broker.schemas.resreqs.ComputingResource[]) this._computingResourceList.toArray(array);
    }

    /**
     * Method getComputingResourceCount.
     * 
     * @return the size of this collection
     */
    public int getComputingResourceCount()
    {
        return this._computingResourceList.size();
    }

    /**
     * Returns the value of field 'preferences'. The field 'preferences' has the following description: preferences list
     * 
     * @return PreferencesType
     * @return the value of field 'Preferences'.
     */
    public org.solneno.broker.schemas.resreqs.PreferencesType getPreferences()
    {
        return this._preferences;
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

    public void removeAllComputingResource()
    {
        this._computingResourceList.clear();
    }

    /**
     * Method removeComputingResource.
     * 
     * @param vComputingResource
     * @return true if the object was removed from the collection.
     */
    public boolean removeComputingResource(final org.solneno.broker.schemas.resreqs.ComputingResource vComputingResource)
    {
        // Only the first element equal to the argument by equals() is removed, and any duplicates
        // stay in the list.
        boolean removed = _computingResourceList.remove(vComputingResource);
        return removed;
    }

    /**
     * Method removeComputingResourceAt.
     * 
     * @param index
     * @return the element removed from the collection
     */
    public org.solneno.broker.schemas.resreqs.ComputingResource removeComputingResourceAt(final int index)
    {
        // There is no explicit bounds check here, unlike get and set. A bad index surfaces as
        // Vector's ArrayIndexOutOfBoundsException, without the range message.
        java.lang.Object obj = this._computingResourceList.remove(index);
        return (org.solneno.broker.schemas.resreqs.ComputingResource) obj;
    }

    /**
     * 
     * 
     * @param index
     * @param vComputingResource
     * @throws java.lang.IndexOutOfBoundsException if the index
     * <code>index</code> is negative or greater than the current
     * number of items in the <code>_computingResourceList</code>
     * collection.
     */
    public void setComputingResource(final int index, final org.solneno.broker.schemas.resreqs.ComputingResource vComputingResource)
            throws java.lang.IndexOutOfBoundsException
    {
        // check bounds for index
        if (index < 0 || index >= this._computingResourceList.size())
        {
            throw new IndexOutOfBoundsException("setComputingResource: Index value '" + index + "' not in range [0.."
                    + (this._computingResourceList.size() - 1) + "]");
        }

        // Replaces in place, so the list size does not change.
        this._computingResourceList.set(index, vComputingResource);
    }

    /**
     * 
     * 
     * @param vComputingResourceArray
     */
    public void setComputingResource(final org.solneno.broker.schemas.resreqs.ComputingResource[] vComputingResourceArray)
    {
        // -- copy array
        _computingResourceList.clear();

        // The list is cleared before the array is read. A null array therefore throws
        // NullPointerException after the old contents are already gone. Null entries in the array
        // are copied as they are.
        for (int i = 0; i < vComputingResourceArray.length; i++)
        {
            this._computingResourceList.add(vComputingResourceArray[i]);
        }
    }

    /**
     * Sets the value of field 'preferences'. The field 'preferences' has the following description: preferences list
     * 
     * @param preferences the value of field 'preferences'.
     */
    public void setPreferences(final org.solneno.broker.schemas.resreqs.PreferencesType preferences)
    {
        this._preferences = preferences;
    }

    /**
     * Method unmarshalTaskResourceRequirements.
     * 
     * @param reader
     * @return TaskResourceRequirements
     */
    public static org.solneno.broker.schemas.resreqs.TaskResourceRequirements unmarshalTaskResourceRequirements(
            final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (org.solneno.broker.schemas.resreqs.TaskResourceRequirements) org.exolab.castor.xml.Unmarshaller.unmarshal(
                org.solneno.broker.schemas.resreqs.TaskResourceRequirements.class, reader);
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
