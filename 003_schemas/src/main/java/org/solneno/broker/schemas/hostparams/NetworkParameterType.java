package org.solneno.broker.schemas.hostparams;

/**
 * This general description data type defines name-value
 * parameters describing the computing resource which can be
 * expressed in simple textual way. Moreover, if the <name>
 * parameter is one of predefined network properties, then the
 * <value> should contain string which is associated with
 * values listed below [as in the enumerated values outlined
 * under <name> which follows]. Otherwise, -if it is other
 * name then predefined network properties- <name> is treated
 * as site-specific and <value> content may express a value
 * described in an arbitrary form [for example, using special
 * symbols as <,>, $, @, #, % ...]. This element can also
 * specify network parameters associated with a group of
 * computing resources. In this case, the <name> element value
 * shall be preceded with text "group:" -as in "group:latency"
 * or "group:mywlan".
 */
public class NetworkParameterType extends org.solneno.broker.schemas.hostparams.ParameterType
implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Specifies the name of computing resource [or group]
     * parameter. When cannot express specific property using
     * any predefined value, put other parameters using
     * Network-otherParameter element.
     * 
     */
    private org.solneno.broker.schemas.schedulingplan.types.NetworkParameterName _name;


      //----------------/
     //- Constructors -/
    //----------------/

    public NetworkParameterType() {
        // Only the superclass constructor runs; _name stays null until setName is called.
        super();
    }


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Returns the value of field 'name'. The field 'name' has
     * the following description: Specifies the name of
     * computing resource [or group] parameter. When cannot
     * express specific property using any predefined value, put
     * other parameters using Network-otherParameter element.
     * 
     * @return                     NetworkParameterName
     */
    public org.solneno.broker.schemas.schedulingplan.types.NetworkParameterName getName(
    ) {
        // Null until setName is called; nothing here supplies a default.
        return this._name;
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
            // Maps only ValidationException to false; other exceptions propagate.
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
        // The ContentHandler overload also declares IOException; both overloads hand this object
        // to Castor.
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }

    /**
     * Sets the value of field 'name'. The field 'name' has the
     * following description: Specifies the name of computing
     * resource [or group] parameter. When cannot express
     * specific property using any predefined value, put other
     * parameters using Network-otherParameter element.
     * 
     * @param name the value of field 'name'.
     */
    public void setName(
            final org.solneno.broker.schemas.schedulingplan.types.NetworkParameterName name) {
        // Stores the reference as given, null included; passing null clears the name.
        this._name = name;
    }

    /**
     * Method unmarshalNetworkParameterType.
     * 
     * @param reader
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshaling
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     * @return the unmarshaled
     * org.solneno.broker.schemas.hostparams.NetworkParameterType
     */
    public static org.solneno.broker.schemas.hostparams.NetworkParameterType unmarshalNetworkParameterType(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // The cast matches the class passed to Unmarshaller, so the result is a
        // NetworkParameterType and not a plain ParameterType.
        return (org.solneno.broker.schemas.hostparams.NetworkParameterType) org.exolab.castor.xml.Unmarshaller.unmarshal(org.solneno.broker.schemas.hostparams.NetworkParameterType.class, reader);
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
        // A new Validator per call; nothing is cached between calls.
        validator.validate(this);
    }

}
