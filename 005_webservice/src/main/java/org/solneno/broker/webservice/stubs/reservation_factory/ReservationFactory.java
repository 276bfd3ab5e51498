/*
 * Declares the remote operations of the reservation factory: creating a reservation from a
 * description and its description type, listing reservations by filter, listing a user's
 * reservations, and reading the service description. Creation and listing return endpoint
 * references, the form ReservationElementType uses to refer to one reservation.
 */
package org.solneno.broker.webservice.stubs.reservation_factory;

import java.rmi.RemoteException;

import org.globus.axis.message.addressing.EndpointReferenceType;
import org.solneno.broker.webservice.stubs.common.DescriptionType;
import org.solneno.broker.webservice.stubs.common.DescriptionTypeType;
import org.solneno.broker.webservice.stubs.common.ExceptionType;
import org.solneno.broker.webservice.stubs.common.ReservationsFilterType;
import org.solneno.broker.webservice.stubs.common.UserReservationsFilterType;

/**
 * The ReservationFactory service: creates and lists reservations.
 */
public interface ReservationFactory extends java.rmi.Remote {
    public String getServiceDescription() throws RemoteException, ExceptionType;

    /**
     * Takes the description together with a DescriptionTypeType value and returns one endpoint
     * reference rather than an array.
     */
    public EndpointReferenceType createReservation(DescriptionType description, DescriptionTypeType descriptionType) throws RemoteException, ExceptionType;

    public EndpointReferenceType[] getReservations(ReservationsFilterType filter) throws RemoteException, ExceptionType;

    public EndpointReferenceType[] getUserReservations(UserReservationsFilterType filter) throws RemoteException, ExceptionType;
}
