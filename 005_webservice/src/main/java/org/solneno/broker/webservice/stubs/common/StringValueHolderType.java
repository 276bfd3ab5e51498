package org.solneno.broker.webservice.stubs.common;

/**
 * A text value held as the content of its element. Axis writes it with toString() and reads it
 * back through the constructor that takes the text.
 */
public class StringValueHolderType implements java.io.Serializable {
    private java.lang.String value;

    public StringValueHolderType() {
    }

    public StringValueHolderType(java.lang.String value) {
        this.value = value;
    }

    public java.lang.String getValue() {
        return value;
    }

    public void setValue(java.lang.String value) {
        this.value = value;
    }

    /** No field of it is an attribute: Axis writes the value as the element's text alone. */
    private static final org.apache.axis.description.TypeDesc typeDesc = new org.apache.axis.description.TypeDesc(StringValueHolderType.class);

    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }

    public java.lang.String toString() {
        return value;
    }
}
