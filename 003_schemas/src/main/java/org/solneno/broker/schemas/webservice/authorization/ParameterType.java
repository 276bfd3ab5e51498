/*
 * A name and value pair of strings, each null until its setter runs.
 */
package org.solneno.broker.schemas.webservice.authorization;

/**
 * A named parameter; its value is the element's text.
 */
public class ParameterType implements java.io.Serializable {

    private java.lang.String _name;

    private java.lang.String _content;

    public ParameterType() {
        super();
    }

    public java.lang.String getName() {
        return this._name;
    }

    public void setName(final java.lang.String name) {
        this._name = name;
    }

    /**
     * The content is kept as the string given; no conversion to a number or another type happens
     * here.
     */
    public java.lang.String getContent() {
        return this._content;
    }

    public void setContent(final java.lang.String content) {
        this._content = content;
    }

}
