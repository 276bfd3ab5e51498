/*
 * Turns a map from parameter names to string values into a WS-Addressing reference-parameters
 * block, with one element per entry named in a fixed namespace.
 */
package org.solneno.broker.webservice.api.utils.adressing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPElement;

import org.apache.log4j.Logger;
import org.globus.axis.message.addressing.ReferenceParametersType;
import org.globus.wsrf.ResourceKey;
import org.globus.wsrf.encoding.SerializationException;
import org.globus.wsrf.impl.SimpleResourceKey;
import org.globus.wsrf.utils.AnyHelper;
import org.solneno.broker.webservice.api.constants.EPRConstant.Parameter;

public class ReferenceParametersHelper {
    private static Logger  logger = Logger.getLogger(ReferenceParametersHelper.class);
    
    public static ReferenceParametersType getParameters(HashMap<Parameter, String> parameters) throws Exception {
    	try {
    		List<SOAPElement> elements = new ArrayList<SOAPElement>();
    	
    		// Entries come out in HashMap order, which is not fixed. An empty map yields a block
    		// with no elements.
    		for (Map.Entry<Parameter, String> entry : parameters.entrySet()) {    	
		    	ResourceKey key = new SimpleResourceKey(new QName("http://www.qoscosgrid.org", entry.getKey().get()), entry.getValue());
		   		elements.add(key.toSOAPElement());
    		}
	    	
	    	ReferenceParametersType refParameters = new ReferenceParametersType();
	    	AnyHelper.setAny(refParameters, elements);	    	
	    	return refParameters;
    	} catch (SerializationException e) {
    		logger.error(e);
    		throw new Exception("Failed to create Addressing Header");
    	}
    }	
}
