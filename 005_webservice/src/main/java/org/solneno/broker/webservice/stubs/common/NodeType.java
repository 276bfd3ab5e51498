/*
 * Host name sent as the text of its element, with an optional slot count beside it. TypeMappings
 * registers it with the simple serializer, and the static block below adds slotsCount to the
 * metadata as an attribute.
 */
package org.solneno.broker.webservice.stubs.common;

/**
 * A node (host name) that a task or reservation uses, with the number of slots on it as an
 * attribute.
 */
public class NodeType implements org.apache.axis.encoding.SimpleType, java.io.Serializable {
    private java.lang.String _value;
    /**
     * An Integer rather than an int, so it can stay null when no count is set.
     */
    private java.lang.Integer slotsCount;

    public NodeType() {
    }

    public NodeType(java.lang.String _value) {
        this._value = _value;
    }

    public java.lang.String get_value() {
        return _value;
    }

    public void set_value(java.lang.String _value) {
        this._value = _value;
    }

    public java.lang.Integer getSlotsCount() {
        return slotsCount;
    }

    public void setSlotsCount(java.lang.Integer slotsCount) {
        this.slotsCount = slotsCount;
    }

    public java.lang.String toString() {
        return _value;
    }

    private static final org.apache.axis.description.TypeDesc typeDesc = TypeMappings.describe(NodeType.class);

    static {
        // Static initializers run in textual order, so typeDesc is already assigned here.
        // slotsCount goes in as an attribute with no namespace rather than as a child element.
        org.apache.axis.description.AttributeDesc attrField = new org.apache.axis.description.AttributeDesc();
        attrField.setFieldName("slotsCount");
        attrField.setXmlName(new javax.xml.namespace.QName("", "slotsCount"));
        typeDesc.addFieldDesc(attrField);
    }

    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
