package org.solneno.broker.schemas.resreqs;

/**
 * Class Value.
 * 
 */
public class Value implements java.io.Serializable
{
    /**
     * There is no default and no sentinel, since 0 is a legal content. _has_content records
     * whether a value was set.
     */
    private int _content;

    /**
     * keeps track of state for field: _content
     */
    private boolean _has_content;

    /**
     * specifies different ammount of granted resource (diff to actually selected resource) that can be regarded as
     * equal. for example: indiffThreshold=1 for 2cpu job means that other job requesting 1 cpu is also accepted. it may
     * be convenient as schedulers are based on time slice model
     */
    private int _indiffThreshold = 0;

    /**
     * keeps track of state for field: _indiffThreshold
     */
    private boolean _has_indiffThreshold;

    // ----------------/
    // - Constructors -/
    // ----------------/

    public Value()
    {
        super();
    }

    /**
     * Creates a Value whose content is parsed from the given string.
     * 
     * @param defaultValue the content as a decimal integer
     */
    public Value(java.lang.String defaultValue)
    {
        try
        {
            // Integer(String) parses a signed decimal with no surrounding whitespace. "4" gives
            // content 4 and hasContent() true, while null, " 4" or "4.0" fail.
            setContent(new java.lang.Integer(defaultValue));
        }
        catch (java.lang.Exception e)
        {
            // Any failure, from parsing or otherwise, is rethrown as this unchecked exception with
            // a fixed message, so no half-built Value reaches the caller.
            throw new java.lang.RuntimeException("Unable to cast default value for simple content!");
        }
    }

    // -----------/
    // - Methods -/
    // -----------/

    /**
     * Method deleteContent
     * 
     */
    public void deleteContent()
    {
        // Clears only the flag. getContent() keeps returning the old number until setContent is
        // called again.
        this._has_content = false;
    }

    /**
     * Method deleteIndiffThreshold
     * 
     */
    public void deleteIndiffThreshold()
    {
        // Clears only the flag. getIndiffThreshold() then returns the last value set, or 0 if none
        // was ever set.
        this._has_indiffThreshold = false;
    }

    /**
     * Returns the value of field 'content'.
     * 
     * @return int
     * @return the value of field 'Content'.
     */
    public int getContent()
    {
        // Returns 0 both when content was never set and when it was set to 0. Use hasContent() to
        // tell the two apart.
        return this._content;
    }

    /**
     * Returns the value of field 'indiffThreshold'. The field 'indiffThreshold' has the following description: specifies
     * different ammount of granted resource (diff to actually selected resource) that can be regarded as equal. for
     * example: indiffThreshold=1 for 2cpu job means that other job requesting 1 cpu is also accepted. it may be
     * convenient as schedulers are based on time slice model
     * 
     * @return int
     * @return the value of field 'IndiffThreshold'.
     */
    public int getIndiffThreshold()
    {
        return this._indiffThreshold;
    }

    /**
     * Method hasContent
     * 
     * 
     * 
     * @return true if at least one Content has been added
     */
    public boolean hasContent()
    {
        return this._has_content;
    }

    /**
     * Method hasIndiffThreshold
     * 
     * 
     * 
     * @return true if at least one IndiffThreshold has been added
     */
    public boolean hasIndiffThreshold()
    {
        return this._has_indiffThreshold;
    }

    /**
     * Method isValid
     * 
     * 
     * 
     * @return true if this object is valid according to the schema
     */
    public boolean isValid()
    {
        try
        {
            validate();
        }
        catch (org.exolab.castor.xml.ValidationException vex)
        {
            return false;
        }
        return true;
    }

    /**
     * Method marshal
     * 
     * 
     * 
     * @param out
     */
    public void marshal(java.io.Writer out) throws org.exolab.castor.xml.MarshalException,
            org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }

    /**
     * Method marshal
     * 
     * 
     * 
     * @param handler
     */
    public void marshal(org.xml.sax.ContentHandler handler) throws java.io.IOException,
            org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }

    /**
     * Sets the value of field 'content'.
     * 
     * @param content the value of field 'content'.
     */
    public void setContent(int content)
    {
        this._content = content;
        // Marks content as present, so a value of 0 still counts as set.
        this._has_content = true;
    }

    /**
     * Sets the value of field 'indiffThreshold'. The field 'indiffThreshold' has the following description: specifies
     * different ammount of granted resource (diff to actually selected resource) that can be regarded as equal. for
     * example: indiffThreshold=1 for 2cpu job means that other job requesting 1 cpu is also accepted. it may be
     * convenient as schedulers are based on time slice model
     * 
     * @param indiffThreshold the value of field 'indiffThreshold'.
     */
    public void setIndiffThreshold(int indiffThreshold)
    {
        this._indiffThreshold = indiffThreshold;
        this._has_indiffThreshold = true;
    }

    /**
     * Method unmarshalValue
     * 
     * 
     * 
     * @param reader
     * @return Value
     */
    public static org.solneno.broker.schemas.resreqs.Value unmarshalValue(java.io.Reader reader)
            throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (org.solneno.broker.schemas.resreqs.Value) org.exolab.castor.xml.Unmarshaller.unmarshal(
                org.solneno.broker.schemas.resreqs.Value.class, reader);
    }

    /**
     * Method validate
     * 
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
