/*
 * Stand-in (stubs/) for the WS-Addressing reference parameters of the Globus WS container, which
 * no registry serves: any elements, serialized by Axis 1.4's bean serializer.
 */
package org.globus.axis.message.addressing;

import javax.xml.namespace.QName;

import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.apache.axis.encoding.ser.BeanSerializer;
import org.apache.axis.message.MessageElement;

/**
 * Keeps reference parameters as an array of Axis message elements, found by position or by name.
 * The WS-Addressing schema also allows attributes on this type, but this class has no field for
 * them.
 */
public class ReferenceParametersType implements java.io.Serializable {
    private static TypeDesc typeDesc = new TypeDesc(ReferenceParametersType.class, true);

    static {
        typeDesc.setXmlType(new QName(EndpointReferenceType.NS, "ReferenceParametersType"));
    }

    private MessageElement[] _any;

    public ReferenceParametersType() {
    }

    public MessageElement[] get_any() {
        return _any;
    }

    public void set_any(MessageElement[] _any) {
        this._any = _any;
    }

    public int size() {
        return _any == null ? 0 : _any.length;
    }

    public MessageElement get(int index) {
        return _any[index];
    }

    /** The first parameter with this name, or null. */
    public MessageElement get(QName name) {
        for (int i = 0; i < size(); i++) {
            if (name.equals(_any[i].getQName())) {
                return _any[i];
            }
        }
        return null;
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
