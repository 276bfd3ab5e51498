/*
 * Client for the reservation factory service, which creates reservations and returns existing ones
 * as WS-Addressing endpoint references. Unlike the per-resource stubs, it extends ReliableStub and
 * gets its Axis stub from the service locator instead of building a binding itself. Every
 * operation sets a delegation mode and forwards its arguments to invoke_operation. Only
 * createReservation asks for full delegation; the three query operations run without it.
 */
package org.solneno.broker.webservice.api.stub.reservation_factory;

import java.net.URL;
import java.rmi.RemoteException;

import org.apache.axis.client.Stub;
import org.apache.log4j.Logger;
import org.globus.axis.message.addressing.EndpointReferenceType;
import org.solneno.broker.webservice.api.QCGException;
import org.solneno.broker.webservice.api.stub.base.ReliableStub;
import org.solneno.broker.webservice.stubs.common.DescriptionType;
import org.solneno.broker.webservice.stubs.common.DescriptionTypeType;
import org.solneno.broker.webservice.stubs.common.ExceptionType;
import org.solneno.broker.webservice.stubs.common.ReservationsFilterType;
import org.solneno.broker.webservice.stubs.common.UserReservationsFilterType;
import org.solneno.broker.webservice.stubs.reservation_factory.ReservationFactory;
import org.solneno.broker.webservice.stubs.reservation_factory.ReservationFactoryServiceLocator;

public class ReservationFactoryStub extends ReliableStub implements ReservationFactory {
    private static Logger  logger = Logger.getLogger(ReservationFactoryStub.class);
    
    public ReservationFactoryStub(URL url) throws QCGException {
	try {
		ReservationFactoryServiceLocator locator = new ReservationFactoryServiceLocator();
		// The locator's result is cast to Axis Stub to fit the inherited field. Any failure here,
		// including a bad cast, is logged and rethrown as QCGException.
		stub = (Stub)locator.getReservationFactory(url);
	} catch (Exception e) {
		logger.error(e);
		throw new QCGException(e);
	}
    }

    public EndpointReferenceType createReservation(DescriptionType reservationDescription, DescriptionTypeType type) throws RemoteException, ExceptionType {
    	setFullDelegation();
    	// Both arguments are forwarded in declaration order, and the result is cast to a single
    	// endpoint reference.
    	return (EndpointReferenceType) invoke_operation(reservationDescription, type);
    }
    
    public EndpointReferenceType[] getReservations(ReservationsFilterType filter) throws RemoteException,ExceptionType {
    	setNoDelegation();
    	return (EndpointReferenceType[])(EndpointReferenceType[])invoke_operation(filter);
    }
    
    public EndpointReferenceType[] getUserReservations(UserReservationsFilterType filter) throws RemoteException,ExceptionType {
    	setNoDelegation();
    	return (EndpointReferenceType[])(EndpointReferenceType[])invoke_operation(filter);
    }
    
    public String getServiceDescription() throws RemoteException,ExceptionType {
    	setNoDelegation();
    	return (String)invoke_operation();
    }
}
