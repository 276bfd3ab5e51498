/*
 * Wraps one ComputingResourceParameterType; the constructor leaves it unset, so getHostParameter
 * returns null until the field is filled.
 */
package org.solneno.broker.schemas.schedulingplan;

/**
 * One machine parameter of a host.
 */
public class ComputingResourceTypeItem implements java.io.Serializable {

    private ComputingResourceParameterType _hostParameter;

    public ComputingResourceTypeItem() {
        super();
    }

    public ComputingResourceParameterType getHostParameter() {
        return this._hostParameter;
    }

}
