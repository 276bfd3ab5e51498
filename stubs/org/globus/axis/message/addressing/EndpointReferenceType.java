/*
 * Stand-in (stubs/) for the WS-Addressing endpoint reference of the Globus WS container, which no
 * registry serves: an address and reference parameters, with Axis 1.4 type metadata so that
 * Axis's own bean serializer writes and reads it.
 */
package org.globus.axis.message.addressing;

import javax.xml.namespace.QName;

import org.apache.axis.description.ElementDesc;
import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.apache.axis.encoding.ser.BeanSerializer;

/**
 * Describes an endpoint reference to Axis's bean serializer with a required Address and an
 * optional ReferenceParameters. The WS-Addressing schema's optional Metadata element and its
 * extension elements and attributes have no field here.
 */
public class EndpointReferenceType implements java.io.Serializable {
    static final String NS = "http://www.w3.org/2005/08/addressing";

    private static TypeDesc typeDesc = new TypeDesc(EndpointReferenceType.class, true);

    static {
        typeDesc.setXmlType(new QName(NS, "EndpointReferenceType"));
        typeDesc.addFieldDesc(element("address", "Address", "AttributedURIType", 1));
        typeDesc.addFieldDesc(element("parameters", "ReferenceParameters", "ReferenceParametersType", 0));
    }

    private static ElementDesc element(String field, String name, String type, int minOccurs) {
        ElementDesc desc = new ElementDesc();
        desc.setFieldName(field);
        desc.setXmlName(new QName(NS, name));
        desc.setXmlType(new QName(NS, type));
        desc.setMinOccurs(minOccurs);
        desc.setNillable(false);
        return desc;
    }

    private AttributedURIType address;
    private ReferenceParametersType parameters;

    public EndpointReferenceType() {
    }

    public AttributedURIType getAddress() {
        return address;
    }

    public void setAddress(AttributedURIType address) {
        this.address = address;
    }

    public ReferenceParametersType getParameters() {
        return parameters;
    }

    public void setParameters(ReferenceParametersType parameters) {
        this.parameters = parameters;
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    public static Serializer getSerializer(String mechType, Class javaType, QName xmlType) {
        return new BeanSerializer(javaType, xmlType, typeDesc);
    }

    public static Deserializer getDeserializer(String mechType, Class javaType, QName xmlType) {
        return new BeanDeserializer(javaType, xmlType, typeDesc);
    }
}
