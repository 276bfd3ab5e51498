package org.solneno.broker.webservice.api.stub.base;

import java.net.URL;

/**
 * Interface to obtain generic access to the setting the endpoint of a stub.
 */
public interface EndpointStub {

	/**
	 * Sets the endpoint URL.
	 * 
	 * @param endpointURL the endpoint URL
	 */
	public void setEndpoint(URL endpointURL);
}
