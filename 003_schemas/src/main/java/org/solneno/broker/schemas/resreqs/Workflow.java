package org.solneno.broker.schemas.resreqs;

/**
 * Class Workflow.
 * 
 */
public class Workflow implements java.io.Serializable
{
    private org.solneno.broker.schemas.resreqs.ParentOpType _and;

    /**
     * Internal choice value storage
     */
    private java.lang.Object _choiceValue;

    private java.util.Vector<org.solneno.broker.schemas.resreqs.ParentType> _parentList;

    private org.solneno.broker.schemas.resreqs.ParentOpType _or;

    // ----------------/
    // - Constructors -/
    // ----------------/

    public Workflow()
    {
        super();
        // The parent list is created here and afterwards only cleared, never replaced, so it is
        // never null. Parents are independent of the and/or choice.
        this._parentList = new java.util.Vector<org.solneno.broker.schemas.resreqs.ParentType>();
    }

    // -----------/
    // - Methods -/
    // -----------/

    /**
     * 
     * 
     * @param vParent
     */
    public void addParent(final org.solneno.broker.schemas.resreqs.ParentType vParent)
            throws java.lang.IndexOutOfBoundsException
    {
        // Always appends. addElement takes no index, so the declared IndexOutOfBoundsException is
        // never thrown.
        this._parentList.addElement(vParent);
    }

    /**
     * 
     * 
     * @param index
     * @param vParent
     * @throws java.lang.IndexOutOfBoundsException if the index
     * <code>index</code> is negative or greater than the current
     * number of items in the <code>_parentList</code>
     * collection.
     */
    public void addParent(final int index, final org.solneno.broker.schemas.resreqs.ParentType vParent)
            throws java.lang.IndexOutOfBoundsException
    {
        // Index may equal the current size, which appends. Index < 0 or index > size throws from
        // Vector.
        this._parentList.add(index, vParent);
    }

    /**
     * Method enumerateParent.
     * 
     * @return an Enumeration over all org.solneno.broker.schemas.resreqs.ParentType elements
     */
    public java.util.Enumeration<? extends org.solneno.broker.schemas.resreqs.ParentType> enumerateParent()
    {
        // Backed by the live list and not fail-fast.
        return this._parentList.elements();
    }

    /**
     * Returns the value of field 'and'.
     * 
     * @return ParentOpType
     * @return the value of field 'And'.
     */
    public org.solneno.broker.schemas.resreqs.ParentOpType getAnd()
    {
        return this._and;
    }

    /**
     * Returns the value of field 'choiceValue'. The field 'choiceValue' has the following description: Internal choice
     * value storage
     * 
     * @return Object
     * @return the value of field 'ChoiceValue'.
     */
    public java.lang.Object getChoiceValue()
    {
        // Holds whichever of setAnd or setOr ran last, including null if that call passed null.
        return this._choiceValue;
    }

    /**
     * Returns the value of field 'or'.
     * 
     * @return ParentOpType
     * @return the value of field 'Or'.
     */
    public org.solneno.broker.schemas.resreqs.ParentOpType getOr()
    {
        return this._or;
    }

    /**
     * 
     * 
     * @param index
     * @return the value of the org.solneno.broker.schemas.resreqs.ParentType at the given index
     * @throws java.lang.IndexOutOfBoundsException if the index
     * <code>index</code> is negative or greater than the current
     * number of items in the <code>_parentList</code>
     * collection.
     */
    public org.solneno.broker.schemas.resreqs.ParentType getParent(final int index) throws java.lang.IndexOutOfBoundsException
    {
        // check bounds for index
        if (index < 0 || index >= this._parentList.size())
        {
            // The upper bound shown is size - 1, so an empty list reports "[0..-1]".
            throw new IndexOutOfBoundsException("getParent: Index value '" + index + "' not in range [0.."
                    + (this._parentList.size() - 1) + "]");
        }

        return _parentList.get(index);
    }

    /**
     * Method getParent.Returns the contents of the collection in an Array.
     * 
     * @return this collection as an Array
     */
    public org.solneno.broker.schemas.resreqs.ParentType[] getParent()
    {
        org.solneno.broker.schemas.resreqs.ParentType[] array = new org.solneno.broker.schemas.resreqs.ParentType[0];
        // Returns a new array sized to the list, while the ParentType elements are shared.
        return this._parentList.toArray(array);
    }

    /**
     * Method getParentCount.
     * 
     * @return the size of this collection
     */
    public int getParentCount()
    {
        return this._parentList.size();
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

    public void removeAllParent()
    {
        this._parentList.clear();
    }

    /**
     * Method removeParent.
     * 
     * @param vParent
     * @return true if the object was removed from the collection.
     */
    public boolean removeParent(final org.solneno.broker.schemas.resreqs.ParentType vParent)
    {
        // Removes only the first element equal by equals().
        boolean removed = _parentList.remove(vParent);
        return removed;
    }

    /**
     * Method removeParentAt.
     * 
     * @param index
     * @return the element removed from the collection
     */
    public org.solneno.broker.schemas.resreqs.ParentType removeParentAt(final int index)
    {
        // No explicit range check here, so a bad index throws ArrayIndexOutOfBoundsException from
        // Vector.
        java.lang.Object obj = this._parentList.remove(index);
        return (org.solneno.broker.schemas.resreqs.ParentType) obj;
    }

    /**
     * Sets the value of field 'and'.
     * 
     * @param and the value of field 'and'.
     */
    public void setAnd(final org.solneno.broker.schemas.resreqs.ParentOpType and)
    {
        this._and = and;
        // Setting and does not clear _or. After setOr(x) then setAnd(y), getOr() still returns x
        // while getChoiceValue() returns y.
        this._choiceValue = and;
    }

    /**
     * Sets the value of field 'or'.
     * 
     * @param or the value of field 'or'.
     */
    public void setOr(final org.solneno.broker.schemas.resreqs.ParentOpType or)
    {
        this._or = or;
        // Setting or leaves _and as it was. Only _choiceValue records which of the two was set
        // last.
        this._choiceValue = or;
    }

    /**
     * 
     * 
     * @param index
     * @param vParent
     * @throws java.lang.IndexOutOfBoundsException if the index
     * <code>index</code> is negative or greater than the current
     * number of items in the <code>_parentList</code>
     * collection.
     */
    public void setParent(final int index, final org.solneno.broker.schemas.resreqs.ParentType vParent)
            throws java.lang.IndexOutOfBoundsException
    {
        // check bounds for index
        if (index < 0 || index >= this._parentList.size())
        {
            throw new IndexOutOfBoundsException("setParent: Index value '" + index + "' not in range [0.."
                    + (this._parentList.size() - 1) + "]");
        }

        // Replaces in place, so the list size does not change.
        this._parentList.set(index, vParent);
    }

    /**
     * 
     * 
     * @param vParentArray
     */
    public void setParent(final org.solneno.broker.schemas.resreqs.ParentType[] vParentArray)
    {
        // -- copy array
        _parentList.clear();

        // The list is cleared before the array is read, so a null array throws
        // NullPointerException with the parents already removed. Null entries are copied as they
        // are.
        for (int i = 0; i < vParentArray.length; i++)
        {
            this._parentList.add(vParentArray[i]);
        }
    }

    /**
     * Method unmarshalWorkflow.
     * 
     * @param reader
     * @return Workflow
     */
    public static org.solneno.broker.schemas.resreqs.Workflow unmarshalWorkflow(final java.io.Reader reader)
            throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (org.solneno.broker.schemas.resreqs.Workflow) org.exolab.castor.xml.Unmarshaller.unmarshal(
                org.solneno.broker.schemas.resreqs.Workflow.class, reader);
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
