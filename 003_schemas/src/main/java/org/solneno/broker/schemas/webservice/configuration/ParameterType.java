/*
 * A mutable name and value pair. Both start null and neither setter checks its argument, so a
 * parameter can hold either one without the other.
 */
package org.solneno.broker.schemas.webservice.configuration;

/**
 * A named configuration parameter.
 */
public class ParameterType implements java.io.Serializable {

    private java.lang.String _name;

    private java.lang.String _value;

    public ParameterType() {
        super();
    }

    public java.lang.String getName() {
        return this._name;
    }

    public void setName(final java.lang.String name) {
        this._name = name;
    }

    public java.lang.String getValue() {
        return this._value;
    }

    public void setValue(final java.lang.String value) {
        this._value = value;
    }

}
