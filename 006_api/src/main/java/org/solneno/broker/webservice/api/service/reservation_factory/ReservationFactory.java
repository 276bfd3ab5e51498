package org.solneno.broker.webservice.api.service.reservation_factory;

import java.net.URL;

import org.solneno.broker.webservice.api.QCGException;
import org.solneno.broker.webservice.api.stub.reservation_factory.ReservationFactoryStub;

/**
 * Class representing the ReservationFactory Web Service.
 */
public class ReservationFactory extends ReservationFactoryStub {
	/**
	 * Creates an endpoint corresponding to the given URL.
	 * 
	 * @param url the URL of the Web Service
	 * @throws QCGException if an error occurred during creation of the
	 *             service endpoint
	 */
	public ReservationFactory(URL url) throws QCGException {
		// Only the URL form is offered, so this service has no fallback to the default service
		// location.
		super(url);
	}
}
