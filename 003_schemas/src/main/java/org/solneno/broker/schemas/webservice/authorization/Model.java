package org.solneno.broker.schemas.webservice.authorization;

/**
 * A class that the authorization engine loads by name, with the parameters it is initialised with.
 */
public class Model implements java.io.Serializable {

    private java.lang.String _impl;

    private java.util.Vector<ParameterType> _parameterList;

    public Model() {
        super();
        this._parameterList = new java.util.Vector<ParameterType>();
    }

    public java.lang.String getImpl() {
        return this._impl;
    }

    public void setImpl(final java.lang.String impl) {
        this._impl = impl;
    }

    public void addParameter(final ParameterType vParameter) {
        this._parameterList.addElement(vParameter);
    }

    public ParameterType[] getParameter() {
        return this._parameterList.toArray(new ParameterType[0]);
    }

}
