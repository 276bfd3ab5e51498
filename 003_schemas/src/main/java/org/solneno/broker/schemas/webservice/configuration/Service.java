/*
 * One service's name and its parameter list; the name starts null and the list starts empty.
 */
package org.solneno.broker.schemas.webservice.configuration;

/**
 * Parameters of one service, named by the service.
 */
public class Service implements java.io.Serializable {

    private java.lang.String _name;

    private java.util.Vector<ParameterType> _parameterList;

    public Service() {
        super();
        // Creating the list here means addParameter and the two readers never meet a null list.
        this._parameterList = new java.util.Vector<ParameterType>();
    }

    public java.lang.String getName() {
        return this._name;
    }

    public void setName(final java.lang.String name) {
        this._name = name;
    }

    public void addParameter(final ParameterType vParameter) {
        this._parameterList.addElement(vParameter);
    }

    public java.util.Enumeration<ParameterType> enumerateParameter() {
        return this._parameterList.elements();
    }

    /**
     * Returns a new array in insertion order. A parameter added twice appears twice, because
     * addParameter does no lookup.
     */
    public ParameterType[] getParameter() {
        return this._parameterList.toArray(new ParameterType[0]);
    }

}
