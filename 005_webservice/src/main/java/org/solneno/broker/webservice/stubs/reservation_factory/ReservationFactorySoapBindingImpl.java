/*
 * Forwards reservation creation and lookup to a ReservationFactoryServiceImpl. Each description or
 * filter is handed on, and the delegate's endpoint references are returned without change. No
 * checks, conversion or exception handling happen here.
 */
package org.solneno.broker.webservice.stubs.reservation_factory;

import java.rmi.RemoteException;

import org.globus.axis.message.addressing.EndpointReferenceType;
import org.solneno.broker.webservice.services.reservation_factory.ReservationFactoryServiceImpl;
import org.solneno.broker.webservice.stubs.common.DescriptionType;
import org.solneno.broker.webservice.stubs.common.DescriptionTypeType;
import org.solneno.broker.webservice.stubs.common.ExceptionType;
import org.solneno.broker.webservice.stubs.common.ReservationsFilterType;
import org.solneno.broker.webservice.stubs.common.UserReservationsFilterType;

public class ReservationFactorySoapBindingImpl implements org.solneno.broker.webservice.stubs.reservation_factory.ReservationFactory{

	/**
	 * Uses the interface's simple name because it sits in the same package. There is one delegate
	 * per binding, shared by all of its calls.
	 */
	private ReservationFactory impl = new ReservationFactoryServiceImpl();

	@Override
	public String getServiceDescription() throws RemoteException, ExceptionType {
		return impl.getServiceDescription();
	}

	@Override
	public EndpointReferenceType createReservation(DescriptionType description,
			DescriptionTypeType descriptionType) throws RemoteException, ExceptionType {
		// The description and its DescriptionTypeType travel together, and the returned endpoint
		// reference comes straight from the delegate.
		return impl.createReservation(description, descriptionType);
	}

	@Override
	public EndpointReferenceType[] getReservations(ReservationsFilterType filter)
			throws RemoteException, ExceptionType {
		// Filtering is left to the delegate; a null filter is forwarded as it is.
		return impl.getReservations(filter);
	}

	@Override
	public EndpointReferenceType[] getUserReservations(
			UserReservationsFilterType filter) throws RemoteException,
			ExceptionType {
		return impl.getUserReservations(filter);
	}

}
