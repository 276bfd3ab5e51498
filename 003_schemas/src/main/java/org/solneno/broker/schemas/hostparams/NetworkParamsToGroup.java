package org.solneno.broker.schemas.hostparams;

/**
 * This element describes parameters of the [network]
 * connection between group of computing resources.
 */
public class NetworkParamsToGroup extends org.solneno.broker.schemas.hostparams.NetworkResourceType
implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Group identifier. 
     * 
     * This identifier behaves as treated the Information service
     * as a kind of "host" for those group of "computing
     * resources". The described connection is treated as
     * virtual [logical] by GRMS.
     * 
     */
    private java.lang.String _groupId;

    /**
     * This boolean flag can be used when NetworkParamsToGroup
     * contains a single NetworkParameterType element taking
     * value from the set of: Latency, Relative Speed, Usage
     * Cost. When the value of this option is set to true, then
     * it indicates that the provided value of such parameter is
     * symmetric for the group.
     * 
     */
    private boolean _isSymmetric = false;

    /**
     * keeps track of state for field: _isSymmetric
     */
    private boolean _has_isSymmetric;

    /**
     * Additional properties
     * 
     */
    private org.solneno.broker.schemas.hostparams.AdditionalPropertiesType _additionalProperties;


      //----------------/
     //- Constructors -/
    //----------------/

    public NetworkParamsToGroup() {
        // The inherited item list is set up by the superclass; _groupId and _additionalProperties
        // start as null, and isSymmetric starts as false with no presence flag set.
        super();
    }


      //-----------/
     //- Methods -/
    //-----------/

    public void deleteIsSymmetric(
    ) {
        // Clears only the presence flag; _isSymmetric keeps its last value, so getIsSymmetric can
        // still return true after this call.
        this._has_isSymmetric= false;
    }

    /**
     * Returns the value of field 'additionalProperties'.
     * 
     * @return                     AdditionalPropertiesType
     */
    public org.solneno.broker.schemas.hostparams.AdditionalPropertiesType getAdditionalProperties(
    ) {
        // Null until setAdditionalProperties is called.
        return this._additionalProperties;
    }

    /**
     * Returns the value of field 'groupId'. The field 'groupId'
     * has the following description: Group identifier.
     * 
     * This identifier behaves as treated the Information service
     * as a kind of "host" for those group of "computing
     * resources". The described connection is treated as
     * virtual [logical] by GRMS.
     * 
     * @return                     String
     */
    public java.lang.String getGroupId(
    ) {
        return this._groupId;
    }

    /**
     * Returns the value of field 'isSymmetric'. The field
     * 'isSymmetric' has the following description: This boolean
     * flag can be used when NetworkParamsToGroup contains a
     * single NetworkParameterType element taking value from the
     * set of: Latency, Relative Speed, Usage Cost. When the
     * value of this option is set to true, then it indicates
     * that the provided value of such parameter is symmetric
     * for the group.
     * 
     * @return                     boolean
     */
    public boolean getIsSymmetric(
    ) {
        // Returns the stored value even when hasIsSymmetric is false, which is then either the
        // default false or a value left over from before deleteIsSymmetric. Check hasIsSymmetric
        // to tell an explicit false from an absent one.
        return this._isSymmetric;
    }

    /**
     * Method hasIsSymmetric.
     * 
     * @return true if the IsSymmetric field has been set
     */
    public boolean hasIsSymmetric(
    ) {
        // True only after setIsSymmetric, and false again after deleteIsSymmetric.
        return this._has_isSymmetric;
    }

    /**
     * Returns the value of field 'isSymmetric'. The field
     * 'isSymmetric' has the following description: This boolean
     * flag can be used when NetworkParamsToGroup contains a
     * single NetworkParameterType element taking value from the
     * set of: Latency, Relative Speed, Usage Cost. When the
     * value of this option is set to true, then it indicates
     * that the provided value of such parameter is symmetric
     * for the group.
     * 
     * @return                     boolean
     */
    public boolean isIsSymmetric(
    ) {
        // Returns the same value as getIsSymmetric; the two differ only in name.
        return this._isSymmetric;
    }

    /**
     * Method isValid.
     * 
     * @return true if this object is valid according to the schema
     */
    @Override
    public boolean isValid(
    ) {
        try {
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
    @Override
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
    @Override
    public void marshal(
            final org.xml.sax.ContentHandler handler)
    throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }

    /**
     * Sets the value of field 'additionalProperties'.
     * 
     * @param additionalProperties the value of field
     * 'additionalProperties'.
     */
    public void setAdditionalProperties(
            final org.solneno.broker.schemas.hostparams.AdditionalPropertiesType additionalProperties) {
        // Stored as given; passing null removes the additional properties.
        this._additionalProperties = additionalProperties;
    }

    /**
     * Sets the value of field 'groupId'. The field 'groupId' has
     * the following description: Group identifier.
     * 
     * This identifier behaves as treated the Information service
     * as a kind of "host" for those group of "computing
     * resources". The described connection is treated as
     * virtual [logical] by GRMS.
     * 
     * @param groupId the value of field 'groupId'.
     */
    public void setGroupId(
            final java.lang.String groupId) {
        // Stored without checks; null or empty ids are accepted here.
        this._groupId = groupId;
    }

    /**
     * Sets the value of field 'isSymmetric'. The field
     * 'isSymmetric' has the following description: This boolean
     * flag can be used when NetworkParamsToGroup contains a
     * single NetworkParameterType element taking value from the
     * set of: Latency, Relative Speed, Usage Cost. When the
     * value of this option is set to true, then it indicates
     * that the provided value of such parameter is symmetric
     * for the group.
     * 
     * @param isSymmetric the value of field 'isSymmetric'.
     */
    public void setIsSymmetric(
            final boolean isSymmetric) {
        // Value and flag are set together, so hasIsSymmetric is true afterwards even when false is
        // passed.
        this._isSymmetric = isSymmetric;
        this._has_isSymmetric = true;
    }

    /**
     * Method unmarshalNetworkParamsToGroup.
     * 
     * @param reader
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshaling
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     * @return the unmarshaled
     * org.solneno.broker.schemas.hostparams.NetworkParamsToGroup
     */
    public static org.solneno.broker.schemas.hostparams.NetworkParamsToGroup unmarshalNetworkParamsToGroup(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (org.solneno.broker.schemas.hostparams.NetworkParamsToGroup) org.exolab.castor.xml.Unmarshaller.unmarshal(org.solneno.broker.schemas.hostparams.NetworkParamsToGroup.class, reader);
    }

    /**
     * 
     * 
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     */
    @Override
    public void validate(
    )
    throws org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
