/*
 * Stand-in (stubs/) for the client-side WS-Addressing handler of the Globus WS container, which no
 * registry serves: an Axis 1.4 request handler (named in client-config.wsdd) that writes the
 * AddressingHeaders a stub carries under SHARED_HEADERS into the SOAP header: the To address and
 * each reference parameter, marked as one.
 */
package org.globus.axis.message.addressing;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.handlers.BasicHandler;
import org.apache.axis.message.MessageElement;
import org.apache.axis.message.SOAPEnvelope;
import org.apache.axis.message.SOAPHeaderElement;

public class AddressingClientHandler extends BasicHandler {
    public static final String SHARED_HEADERS = "org.globus.axis.message.addressing.SHARED_HEADERS";
    public static final QName TO = new QName(EndpointReferenceType.NS, "To");
    public static final String IS_REFERENCE_PARAMETER = "IsReferenceParameter";

    public void invoke(MessageContext msgContext) throws AxisFault {
        try {
            addHeaders(msgContext);
        } catch (javax.xml.soap.SOAPException e) {
            throw AxisFault.makeFault(e);
        }
    }

    private void addHeaders(MessageContext msgContext) throws AxisFault, javax.xml.soap.SOAPException {
        Object property = msgContext.getProperty(SHARED_HEADERS);
        Message request = msgContext.getRequestMessage();
        if (!(property instanceof AddressingHeaders) || request == null) {
            return;
        }

        AddressingHeaders headers = (AddressingHeaders) property;
        SOAPEnvelope envelope = request.getSOAPEnvelope();
        if (headers.getTo() != null) {
            SOAPHeaderElement to = new SOAPHeaderElement(TO);
            to.addTextNode(headers.getTo().toString());
            envelope.addHeader(to);
        }

        ReferenceParametersType parameters = headers.getReferenceParameters();
        for (int i = 0; parameters != null && i < parameters.size(); i++) {
            MessageElement parameter = parameters.get(i);
            SOAPHeaderElement header = new SOAPHeaderElement(parameter.getQName());
            header.addTextNode(parameter.getValue());
            header.setAttribute(EndpointReferenceType.NS, IS_REFERENCE_PARAMETER, "true");
            envelope.addHeader(header);
        }
    }
}
