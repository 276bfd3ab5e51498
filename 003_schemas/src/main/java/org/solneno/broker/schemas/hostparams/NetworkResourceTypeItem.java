package org.solneno.broker.schemas.hostparams;

/**
 * between two resources. This includes also "virtual
 * topology" connections formed between a user and his
 * resources. That's why this model considers also other type
 * of parameters [besides most restricted to network or managing
 * software] which originate from administrative and spatial
 * distance between resources (can easily express A-B
 * luminiferous connectivity, charging policy, but also
 * "distance" between executable and resources satisfying
 * programming model criteria, preference of a resource to
 * solve some class of problems: e.g. in terms of accelerators
 * programming interface, etc).
 * 
 * <p> This element defines characteristics of the computing
 * resource. These parameters are common for all computing
 * resource types.  The information about the computing
 * resource other than the uniquely identifying one can be
 * separated into general information (stored by the general
 * Network type) and "other" information (stored by the
 * Network-otherParameter type). 
 */
public class NetworkResourceTypeItem implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Internal choice value storage
     */
    private java.lang.Object _choiceValue;

    /**
     * Field _networkParameter
     */
    private org.solneno.broker.schemas.hostparams.NetworkParameterType _networkParameter;

    /**
     * Field _otherParameter
     */
    private org.solneno.broker.schemas.hostparams.OtherNetParameterType _otherParameter;


      //----------------/
     //- Constructors -/
    //----------------/

    public NetworkResourceTypeItem() {
        // Both parameter fields and _choiceValue start as null, so an item with neither choice set
        // is possible.
        super();
    }


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Returns the value of field 'choiceValue'. The field
     * 'choiceValue' has the following description: Internal
     * choice value storage
     * 
     * @return                     Object
     */
    public java.lang.Object getChoiceValue(
    ) {
        // Holds whichever parameter was set last, or null if the last setter received null.
        return this._choiceValue;
    }

    /**
     * Returns the value of field 'networkParameter'.
     * 
     * @return                     NetworkParameterType
     */
    public org.solneno.broker.schemas.hostparams.NetworkParameterType getNetworkParameter(
    ) {
        // May be non-null even when getChoiceValue holds the other parameter; compare against
        // getChoiceValue to see which was set last.
        return this._networkParameter;
    }

    /**
     * Returns the value of field 'otherParameter'.
     * 
     * @return                     OtherNetParameterType
     */
    public org.solneno.broker.schemas.hostparams.OtherNetParameterType getOtherParameter(
    ) {
        return this._otherParameter;
    }

    /**
     * Sets the value of field 'networkParameter'.
     * 
     * @param networkParameter the value of field
     * 'networkParameter'.
     */
    public void setNetworkParameter(
            final org.solneno.broker.schemas.hostparams.NetworkParameterType networkParameter) {
        this._networkParameter = networkParameter;
        // _otherParameter is left as it was, so after setting both kinds, _choiceValue points only
        // at the latest one.
        this._choiceValue = networkParameter;
    }

    /**
     * Sets the value of field 'otherParameter'.
     * 
     * @param otherParameter the value of field 'otherParameter'.
     */
    public void setOtherParameter(
            final org.solneno.broker.schemas.hostparams.OtherNetParameterType otherParameter) {
        this._otherParameter = otherParameter;
        // Mirrors setNetworkParameter: _networkParameter keeps its old value while _choiceValue
        // moves to this one.
        this._choiceValue = otherParameter;
    }

}
