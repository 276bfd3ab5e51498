/*
 * Holds the parameters shared by every service in a Vector kept in the order they were added;
 * addParameter appends without any check.
 */
package org.solneno.broker.schemas.webservice.configuration;

/**
 * Parameters that hold for every service.
 */
public class Global implements java.io.Serializable {

    private java.util.Vector<ParameterType> _parameterList;

    public Global() {
        super();
        this._parameterList = new java.util.Vector<ParameterType>();
    }

    public void addParameter(final ParameterType vParameter) {
        this._parameterList.addElement(vParameter);
    }

    public java.util.Enumeration<ParameterType> enumerateParameter() {
        return this._parameterList.elements();
    }

    public ParameterType[] getParameter() {
        // Returns a new array in insertion order, so changing its slots leaves the list unchanged.
        return this._parameterList.toArray(new ParameterType[0]);
    }

}
