/*
 * Reads WS-Addressing reference parameters from the SOAP request the current thread is handling,
 * using Axis's current MessageContext. These methods therefore work only while a request is being
 * processed. Lookups by name throw AddressingException when the parameter is absent. getParameters
 * collects every parameter in the project namespace into a map keyed by local name.
 */
package org.solneno.broker.webservice.services.util.addressing;

import java.util.Hashtable;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPHeaderElement;

import org.apache.axis.MessageContext;
import org.apache.axis.message.MessageElement;
import org.apache.log4j.Logger;
import org.globus.axis.message.addressing.AddressingHeaders;
import org.globus.axis.message.addressing.ReferenceParametersType;
import org.globus.axis.message.addressing.util.AddressingUtils;
import org.solneno.broker.webservice.api.constants.EPRConstant;
import org.solneno.broker.webservice.services.util.exception.InterfaceException;

public class AddressingParameter
{
    private static Logger logger = Logger.getLogger(AddressingParameter.class);
    
    /**
     * Thrown when a required reference parameter is missing from the request headers.
     */
    public static class AddressingException
        extends InterfaceException
    {
        public AddressingException(String message)
        {
            super(message);
        }
    }

    private static ReferenceParametersType getReferenceParameters()
    {
        MessageContext msgCtx = org.apache.axis.MessageContext.getCurrentContext();
        AddressingHeaders headers = AddressingUtils.getRequestHeaders(msgCtx);
        return headers.getReferenceParameters();
    }

    public static String getParameter(QName name)
        throws AddressingException
    {
        ReferenceParametersType params = getReferenceParameters();
        MessageElement element = params.get(name);

        if(element == null) {
            throw new AddressingException("Missing Addressing Parameter: " + name);
        }

        return element.getValue();
    }
    
    /**
     * Looks the parameter up in the project namespace, using parameter.get() as the local name,
     * and logs the value it finds.
     */
    public static String getParameter(EPRConstant.Parameter parameter)
    		throws AddressingException
    {
    	String paramValue = AddressingParameter.getParameter(
    		new QName("http://www.qoscosgrid.org", parameter.get()));
    	logger.debug("AddressingParameter( " + parameter + " ) = " + paramValue);
    	return paramValue;
    }

    public static Hashtable<String, String> getParameters()
    {
        Hashtable<String, String> parameters = new Hashtable<String, String>();
        ReferenceParametersType params = getReferenceParameters();
        SOAPHeaderElement element = null;

        // Parameters from other namespaces are skipped. If two parameters share a local name, the
        // later one overwrites the earlier one.
        for(int iLoop = 0; iLoop < params.size(); iLoop++) {
            element = (SOAPHeaderElement)params.get(iLoop);

            if(element.getNamespaceURI().equals("http://www.qoscosgrid.org")) {
                parameters.put(element.getLocalName(), element.getValue());
            }
        }

        return parameters;
    }
}
