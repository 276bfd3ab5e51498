/*
 * Stand-in (stubs/) for the WS-Addressing utilities of the Globus WS container, which no registry
 * serves: reads the addressing headers of the request that Axis 1.4 is handling.
 */
package org.globus.axis.message.addressing.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.message.MessageElement;
import org.apache.axis.message.SOAPHeaderElement;
import org.globus.axis.message.addressing.AddressingClientHandler;
import org.globus.axis.message.addressing.AddressingHeaders;
import org.globus.axis.message.addressing.AttributedURIType;
import org.globus.axis.message.addressing.ReferenceParametersType;

public class AddressingUtils {

    /**
     * The To header and every header marked as a reference parameter, in message order. A context
     * without a request gives empty headers.
     */
    public static AddressingHeaders getRequestHeaders(MessageContext msgCtx) {
        AddressingHeaders headers = new AddressingHeaders();
        List<MessageElement> parameters = new ArrayList<MessageElement>();
        Message request = msgCtx == null ? null : msgCtx.getRequestMessage();

        if (request != null) {
            try {
                for (Object header : request.getSOAPEnvelope().getHeaders()) {
                    SOAPHeaderElement element = (SOAPHeaderElement) header;
                    if (AddressingClientHandler.TO.equals(element.getQName())) {
                        headers.setTo(new AttributedURIType(element.getValue()));
                    } else if ("true".equals(element.getAttributeNS(AddressingClientHandler.TO.getNamespaceURI(),
                            AddressingClientHandler.IS_REFERENCE_PARAMETER))) {
                        parameters.add(element);
                    }
                }
            } catch (AxisFault e) {
                throw new IllegalStateException("Cannot read the request headers: " + e.getMessage(), e);
            }
        }

        ReferenceParametersType referenceParameters = new ReferenceParametersType();
        referenceParameters.set_any(parameters.toArray(new MessageElement[parameters.size()]));
        headers.setReferenceParameters(referenceParameters);
        return headers;
    }
}
