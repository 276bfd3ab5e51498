package org.solneno.broker.webservice.api.service.reservation;

import java.net.URL;

import org.globus.axis.message.addressing.EndpointReferenceType;
import org.solneno.broker.webservice.api.QCGException;
import org.solneno.broker.webservice.api.constants.EPRConstant;
import org.solneno.broker.webservice.api.stub.reservation.ReservationStub;

/**
 * Class representing the Reservation Web Service.
 */
public class Reservation extends ReservationStub {
	/**
	 * Creates a new instance of the <code>Reservation</code> stub.
	 * 
	 * @throws QCGException if an error occurred during creation of the
	 *             stub
	 */
	public Reservation() throws QCGException {
		// Uses the default service location from ServiceStub.
		super();
	}
	
	/**
	 * Creates a new instance of the <code>Reservation</code> stub from a
	 * given endpoint reference
	 * 
	 * @param epr EndpointReference of the Reservation
	 * @throws QCGException
	 */
	public Reservation(EndpointReferenceType epr) throws QCGException {
		// setEndpointReference needs the stub built by super(). After it, headers and endpoint
		// follow the address in epr.
		super();
		setEndpointReference(epr);
	}
	
	/**
	 * Creates a new instance of the <code>Reservation</code> stub.
	 * 
	 * @param url the URL of the Web Service
	 * @throws QCGException if an error occurred during creation of the
	 *             stub
	 */
	public Reservation(URL url) throws QCGException {
		super(url);
	}

	/**
	 * Sets the identifier of the reservation to which the operations in
	 * this class will be applied.
	 * 
	 * @param id reservation identifier
	 */
	public void setIdentifier(String id) {
		// The new reference replaces any earlier one. It addresses this stub's construction URL,
		// not an address taken from a prior EPR.
		EndpointReferenceType epr = createEndpointReference(EPRConstant.Parameter.ReservationID, id);
		setEndpointReference(epr);
	}
}
