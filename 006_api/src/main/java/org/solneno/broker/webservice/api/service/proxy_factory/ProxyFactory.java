package org.solneno.broker.webservice.api.service.proxy_factory;

import java.net.URL;

import org.solneno.broker.webservice.api.QCGException;
import org.solneno.broker.webservice.api.stub.proxy_factory.ProxyFactoryStub;

/**
 * Class representing the ProxyFactory Web Service.
 */
public class ProxyFactory extends ProxyFactoryStub {
	/**
	 * Creates an endpoint corresponding to the given URL.
	 * 
	 * @param url the URL of the Web Service
	 * @throws QCGException if an error occurred during creation of the
	 *             service endpoint
	 */
	public ProxyFactory(URL url) throws QCGException {
		// Only a URL constructor exists, so every ProxyFactory needs an explicit service location.
		super(url);
	}
}
