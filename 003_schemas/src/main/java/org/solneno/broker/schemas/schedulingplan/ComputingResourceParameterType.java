/*
 * Holds one machine parameter as a ComputingParameterName plus a list of string values, and hands
 * the values back as a new array.
 */
package org.solneno.broker.schemas.schedulingplan;

/**
 * A named machine parameter with its values.
 */
public class ComputingResourceParameterType implements java.io.Serializable {

    private org.solneno.broker.schemas.schedulingplan.types.ComputingParameterName _name;

    private java.util.Vector<java.lang.String> _paramValueList;

    public ComputingResourceParameterType() {
        super();
        // The list is created here and not replaced in this class, so getParamValue returns a
        // zero-length array, not null, when there are no values.
        this._paramValueList = new java.util.Vector<java.lang.String>();
    }

    public org.solneno.broker.schemas.schedulingplan.types.ComputingParameterName getName() {
        return this._name;
    }

    public java.lang.String[] getParamValue() {
        return this._paramValueList.toArray(new java.lang.String[0]);
    }

}
