package org.solneno.broker.webservice.api.stub.base;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.rpc.Stub;
import javax.xml.soap.SOAPElement;

import org.apache.axis.message.MessageElement;
import org.apache.log4j.Logger;
import org.globus.axis.message.addressing.Address;
import org.globus.axis.message.addressing.AddressingHeaders;
import org.globus.axis.message.addressing.AttributedURIType;
import org.globus.axis.message.addressing.EndpointReferenceType;
import org.globus.axis.message.addressing.ReferenceParametersType;
import org.globus.wsrf.ResourceKey;
import org.globus.wsrf.encoding.SerializationException;
import org.globus.wsrf.impl.SimpleResourceKey;
import org.globus.wsrf.utils.AnyHelper;
import org.solneno.broker.webservice.api.QCGException;
import org.solneno.broker.webservice.api.constants.EPRConstant;

/**
 * Class providing the instantiation of a stub with WS-Addressing header support.
 * WS-Addressing is a critical element in the creation of interoperable Web Services.
 * <p/>
 * <p/>
 * There are two major endpoint types supported by a web service:
 * <UL>
 * <LI>An endpoint that bypasses the creation step and defines a set of
 * interactions that are self-contained.
 * <LI>An endpoint that requires the use of a factory for the creation of new
 * resources.
 * </UL>
 * Thanks to the Web Services Resource Framework, in second case the stateful "WS-Resource,"
 * having its own identity, is created and matched with the endpoint resource of the
 * "implied resource pattern" used by web services. A WS-Resource essentially represents
 * a resource-qualified endpoint namely, a resource endpoint.
 * <p/>
 * <p/>
 * Since Web Services Addressing specification supports having reference properties
 * that are used to qualify a message exchange with information beyond that of the endpoint,
 * every stateful resource is represented by an Endpoint Reference (EPR).
 * An EPR carries the resource type, an identifier for a particular resource, and other resource-specific
 * information such as the public key of the target resource. The EPR is passed from the service requestor
 * to the web service in the SOAP header as extensible reference properties of the target
 * resource WS-Address endpoint.
 */
public class AddressingStub extends ReliableStub {
    /**
     * Logger
     */
    private static Logger logger = Logger.getLogger(AddressingStub.class);

    /**
     * Creates a SOAP endpoint using the given URL.
     *
     * @param url the URL of the Web Service
     */
    public AddressingStub(URL url) {
        super(url);
    }

    public AddressingStub() {
        super();
    }

	/**
	 * Sets the endpoint that is used to create a SOAP message that conforms to
	 * the WS-Addressing specification.
	 * 
	 * @param epr the endpoint that is wrapped up in addressing headers.
	 */
	public void setEndpointReference(EndpointReferenceType epr) {

		AttributedURIType address = epr.getAddress();
		// Headers are attached only when a stub exists. The To header takes the EPR address, and
		// the reference parameters carry the resource identity on every later call.
		if (stub != null) {
			AddressingHeaders headers = new AddressingHeaders();
			headers.setTo(address);
			headers.setReferenceParameters(epr.getParameters());
			((Stub) stub)._setProperty("org.globus.axis.message.addressing.SHARED_HEADERS", headers);
		}
		// Failures here are only logged: no stub, a stub not implementing EndpointStub, or an
		// address that does not parse as a URL. In that case the headers may already name the new
		// address while calls still go to the previous endpoint.
		try {
			((EndpointStub) stub).setEndpoint(new URL(epr.getAddress().toString()));
		} catch (Exception e) {
			logger.error(e);
		}
	}
	
	/**
	 * Obtains a parameter string value from a given instance of an EPR.
	 * 
	 * @param epr   EPR from which the parameter is to be obtained.
	 * @param name  The parameter name. 
	 * @return The parameter value.
	 * @throws QCGException if no such parameter
	 */
	protected String getEPRParameter(EndpointReferenceType epr, QName name) throws QCGException {
		ReferenceParametersType params = epr.getParameters();
		MessageElement element = params.get(name);
		// A missing parameter is always an error, never a null or empty result.
		if (element == null) {
			throw new QCGException("No ReferenceParameter: " + name);
		} else {
			return element.getValue();
		}
	}
	
	/**
	 * Obtains a parameter string value from a given instance of an EPR.
	 * 
	 * @param epr       EPR from which the parameter is to be obtained.
	 * @param parameter The parameter name. 
	 * @return The parameter value.
	 * @throws QCGException if no such parameter
	 */
	protected String getEPRParameter(EndpointReferenceType epr, EPRConstant.Parameter parameter) throws QCGException {
		// Uses the same namespace as getEPRParameters, so parameters written there are found here.
		return getEPRParameter(epr, new QName("http://www.qoscosgrid.org", parameter.get()));
	}

	/**
	 * Creates a new endpoint reference, from the given parameters.
	 * 
	 * @param parameter the parameter
	 * @param value     the value of the parameter
	 * @return the endpoint reference
	 */
	protected EndpointReferenceType createEndpointReference(EPRConstant.Parameter parameter, String value) {
		// Wraps a single pair into the map form.
		HashMap<EPRConstant.Parameter,String> parameters = new HashMap<EPRConstant.Parameter,String>();
		parameters.put(parameter, value);
		return createEndpointReference(parameters);
	}
	
	/**
	 * Creates a new endpoint reference, from the given parameters.
	 * 
	 * @param parameters the parameters to be encoded in the endpoint reference
	 * @return the endpoint reference
	 */
	protected EndpointReferenceType createEndpointReference(HashMap<EPRConstant.Parameter,String> parameters) {
		// On any failure the error is only logged and null is returned, so callers receive a null
		// reference.
		EndpointReferenceType epr = null;
		try {
			epr = new EndpointReferenceType();
			epr.setParameters(getEPRParameters(parameters));
			// The address is this stub's construction URL, even if setEndpointReference has since
			// pointed the stub elsewhere.
			epr.setAddress(new Address(url.toString()));
		} catch (Exception e) {
			logger.error("Failed to create EPR: " + e);
		}
		return epr;
	}

	/**
	 * Creates a new reference parameters type, from the given parameter
	 * hashmap.
	 * 
	 * @param parameters component parameters
	 * @return reference parameters type
	 * @throws Exception if an error occurs
	 */
	private ReferenceParametersType getEPRParameters(HashMap<EPRConstant.Parameter,String> parameters) throws Exception {
		try {
			// Each entry becomes one resource-key element named by its parameter in the shared
			// namespace. HashMap iteration decides the element order.
			List<SOAPElement> elements = new ArrayList<SOAPElement>();
			/* Traverse through parameter hashmap */
			for (Map.Entry<EPRConstant.Parameter,String> entry : parameters.entrySet()) {

				/* Create resource key */
				ResourceKey key = new SimpleResourceKey(
						new QName("http://www.qoscosgrid.org", entry.getKey().get()), entry.getValue());
				
				/* Convert to SOAP element */
				elements.add(key.toSOAPElement());
			}

			ReferenceParametersType refParameters = new ReferenceParametersType();

			/* Set any parameters of reference parameters type */
			AnyHelper.setAny(refParameters, elements);

			return refParameters;

		} catch (SerializationException e) {
			// Rethrown as a plain Exception, which createEndpointReference turns into a null
			// result.
			logger.error(e);
			throw new Exception("Failed to create Addressing Header");
		}
	}

}
