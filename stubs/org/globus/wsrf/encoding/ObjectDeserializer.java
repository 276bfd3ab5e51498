/*
 * Stand-in (stubs/) for the object deserializer of the Globus WS container, which no registry
 * serves: reads what ObjectSerializer wrote back into an object of the given class with Axis
 * 1.4's own deserializers.
 */
package org.globus.wsrf.encoding;

import org.apache.axis.MessageContext;
import org.apache.axis.encoding.DeserializationContext;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.message.EnvelopeHandler;
import org.apache.axis.message.SOAPHandler;
import org.apache.axis.utils.XMLUtils;
import org.xml.sax.InputSource;

public class ObjectDeserializer {

    /** The document's root element is read as an object of the type. */
    public static Object deserialize(InputSource input, Class type) throws Exception {
        MessageContext context = ObjectSerializer.createContext(type);
        DeserializationContext deserialization = new DeserializationContext(context, null);
        Deserializer deserializer = deserialization.getDeserializerForClass(type);
        if (deserializer == null) {
            throw new Exception("No deserializer for " + type.getName());
        }
        deserialization.pushElementHandler(new EnvelopeHandler((SOAPHandler) deserializer));
        XMLUtils.getSAXParser().parse(input, deserialization);
        return deserializer.getValue();
    }
}
