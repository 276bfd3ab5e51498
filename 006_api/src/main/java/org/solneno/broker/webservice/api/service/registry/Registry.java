package org.solneno.broker.webservice.api.service.registry;

import java.net.URL;

import org.solneno.broker.webservice.api.QCGException;
import org.solneno.broker.webservice.api.stub.registry.RegistryStub;

/**
 * Class representing the Registry Web Service.
 */
public class Registry extends RegistryStub {
	/**
	 * Creates an endpoint corresponding to the given URL.
	 * 
	 * @param url the URL of the Web Service
	 * @throws QCGException if an error occurred during creation of the
	 *             service endpoint
	 */
	public Registry(URL url) throws QCGException {
		// Only a URL constructor exists, so every Registry needs an explicit service location.
		super(url);
	}
}
