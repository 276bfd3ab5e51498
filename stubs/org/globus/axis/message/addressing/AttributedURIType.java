/*
 * Stand-in (stubs/) for the WS-Addressing type of the Globus WS container, which no registry
 * serves: a URI as simple content, serialized with Axis 1.4's own simple type serializers.
 */
package org.globus.axis.message.addressing;

import javax.xml.namespace.QName;

import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.SimpleType;
import org.apache.axis.encoding.ser.SimpleDeserializer;
import org.apache.axis.encoding.ser.SimpleSerializer;
import org.apache.axis.types.URI;

/**
 * Holds one URI that Axis writes and reads as simple content. The WS-Addressing schema's
 * AttributedURIType also allows extension attributes, but this class has no field for them.
 */
public class AttributedURIType implements java.io.Serializable, SimpleType {
    private static TypeDesc typeDesc = new TypeDesc(AttributedURIType.class, true);

    static {
        typeDesc.setXmlType(new QName(EndpointReferenceType.NS, "AttributedURIType"));
    }

    private URI value;

    public AttributedURIType() {
    }

    public AttributedURIType(URI value) {
        this.value = value;
    }

    public AttributedURIType(String value) {
        try {
            this.value = new URI(value);
        } catch (URI.MalformedURIException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    public URI getValue() {
        return value;
    }

    public void setValue(URI value) {
        this.value = value;
    }

    public String toString() {
        return value == null ? null : value.toString();
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    public static Serializer getSerializer(String mechType, Class javaType, QName xmlType) {
        return new SimpleSerializer(javaType, xmlType, typeDesc);
    }

    public static Deserializer getDeserializer(String mechType, Class javaType, QName xmlType) {
        return new SimpleDeserializer(javaType, xmlType, typeDesc);
    }
}
