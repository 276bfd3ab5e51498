/*
 * Stand-in (stubs/) for the object serializer of the Globus WS container, which no registry
 * serves: writes an object as XML with Axis 1.4's own serializers, as chosen by the type metadata
 * (getTypeDesc, getSerializer) of the object's class and of the classes it holds.
 */
package org.globus.wsrf.encoding;

import java.io.StringWriter;
import java.util.HashSet;
import java.util.Set;

import javax.xml.namespace.QName;

import org.apache.axis.AxisEngine;
import org.apache.axis.MessageContext;
import org.apache.axis.client.AxisClient;
import org.apache.axis.configuration.SimpleProvider;
import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.SerializationContext;
import org.apache.axis.encoding.TypeMapping;
import org.apache.axis.encoding.TypeMappingDelegate;
import org.apache.axis.encoding.ser.BaseDeserializerFactory;
import org.apache.axis.encoding.ser.BaseSerializerFactory;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.utils.BeanPropertyDescriptor;
import org.apache.axis.utils.BeanUtils;

public class ObjectSerializer {

    /** The object becomes an element with this name; its content follows the class's type. */
    public static String toString(Object object, QName name) throws SerializationException {
        try {
            MessageContext context = createContext(object.getClass());
            StringWriter writer = new StringWriter();
            SerializationContext serialization = new SerializationContext(writer, context);
            serialization.setSendDecl(false);
            TypeDesc desc = TypeDesc.getTypeDescForClass(object.getClass());
            serialization.serialize(name, null, object, desc == null ? null : desc.getXmlType(),
                    Boolean.TRUE, Boolean.FALSE);
            return writer.toString();
        } catch (Exception e) {
            throw new SerializationException("Cannot serialize " + object.getClass().getName() + ": " + e, e);
        }
    }

    /**
     * A literal (not SOAP-encoded) context whose type mapping knows the class and every class
     * its properties hold, as their type metadata describes them; plain beans are mapped as Axis
     * maps them by default.
     */
    static MessageContext createContext(Class type) {
        MessageContext context = new MessageContext(new AxisClient(new SimpleProvider()));
        context.setEncodingStyle("");
        context.setProperty(AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        context.setProperty(AxisEngine.PROP_SEND_XSI, Boolean.FALSE);
        TypeMappingDelegate mapping = (TypeMappingDelegate) context.getTypeMapping();
        mapping.setDoAutoTypes(true);
        register(mapping, type, new HashSet<Class>());
        return context;
    }

    private static void register(TypeMapping mapping, Class type, Set<Class> seen) {
        while (type.isArray()) {
            type = type.getComponentType();
        }
        if (type.isPrimitive() || type.getName().matches("(javax?|org\\.apache\\.axis|org\\.w3c)\\..*") || !seen.add(type)) {
            return;
        }
        TypeDesc desc = TypeDesc.getTypeDescForClass(type);
        if (desc != null && desc.getXmlType() != null) {
            QName xmlType = desc.getXmlType();
            mapping.register(type, xmlType,
                    BaseSerializerFactory.createFactory(BeanSerializerFactory.class, type, xmlType),
                    BaseDeserializerFactory.createFactory(BeanDeserializerFactory.class, type, xmlType));
        }
        for (BeanPropertyDescriptor property : BeanUtils.getPd(type, desc)) {
            register(mapping, property.getType(), seen);
        }
    }
}
