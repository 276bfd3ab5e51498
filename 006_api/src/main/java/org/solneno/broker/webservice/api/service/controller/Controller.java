package org.solneno.broker.webservice.api.service.controller;

import java.net.URL;

import org.solneno.broker.webservice.api.QCGException;
import org.solneno.broker.webservice.api.stub.controller.ControllerStub;

/**
 * Class representing the Controller Web Service.
 */
public class Controller extends ControllerStub {
	/**
	 * Creates an endpoint corresponding to the given URL.
	 * 
	 * @param url the URL of the Web Service
	 * @throws QCGException if an error occurred during creation of the
	 *             service endpoint
	 */
	public Controller(URL url) throws QCGException {
		// Only a URL constructor exists, so every Controller needs an explicit service location.
		super(url);
	}
}
