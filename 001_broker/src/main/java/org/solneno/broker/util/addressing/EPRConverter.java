package org.solneno.broker.util.addressing;

import java.io.StringReader;

import org.apache.log4j.Logger;
import org.globus.axis.message.addressing.EndpointReferenceType;
import org.globus.wsrf.encoding.ObjectDeserializer;
import org.globus.wsrf.encoding.ObjectSerializer;
import org.xml.sax.InputSource;

/**
 * the class for converting the Endpoint reference to String and back
 */
public class EPRConverter {

    private static Logger logger = Logger.getLogger(EPRConverter.class);

    /**
     *
     * @param reservationId the endpoint reference in String form
     * @return the instance of the <code>EndpointReferenceType</code>
     * @throws java.lang.Exception in case when deserilization failed
     */
    public static EndpointReferenceType String2EPR(String reservationId) throws Exception {
        try {
            // Parses the string as the XML form of an EndpointReferenceType; this is the inverse
            // of EPR2String.
            return (EndpointReferenceType) ObjectDeserializer.deserialize(new InputSource(new StringReader(reservationId)),
                    EndpointReferenceType.class);
        } catch (Exception e) {
            logger.error("Failed to deserilize String to EPR");
            // Rethrows as a plain Exception whose message appends the cause's message; the cause
            // itself is not attached.
            throw new Exception("Failed to deserilize String to EPR" + e.getMessage());
        }
    }
    
    public static String EPR2String(EndpointReferenceType epr) throws Exception {
        try {
            // Serializes using the type's own XML qualified name.
            return ObjectSerializer.toString(epr, EndpointReferenceType.getTypeDesc().getXmlType());
        } catch (Exception e) {
            logger.error("Failed to serilize EPR to String");
            throw new Exception("Failed to serilize EPR to String" + e.getMessage());
        }
    }

}
