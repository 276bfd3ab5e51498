/*
 * Implements ReservationFactory over SOAP by giving each method one static OperationDesc and
 * passing its arguments to the inherited invoke. The descriptions are created once when the class
 * loads and shared by every instance. ReservationFactoryServiceLocator.getReservationFactory
 * builds a stub for a given address, passing itself as the service, and wraps any AxisFault in a
 * ServiceException.
 */
package org.solneno.broker.webservice.stubs.reservation_factory;

import java.net.URL;
import java.rmi.RemoteException;

import org.apache.axis.description.OperationDesc;
import org.globus.axis.message.addressing.EndpointReferenceType;
import org.solneno.broker.webservice.stubs.common.DescriptionType;
import org.solneno.broker.webservice.stubs.common.DescriptionTypeType;
import org.solneno.broker.webservice.stubs.common.ExceptionType;
import org.solneno.broker.webservice.stubs.common.ReservationsFilterType;
import org.solneno.broker.webservice.stubs.common.SoapBindingStub;
import org.solneno.broker.webservice.stubs.common.UserReservationsFilterType;

/**
 * Calls the ReservationFactory service over SOAP at the address it is made for.
 */
public class ReservationFactorySoapBindingStub extends SoapBindingStub implements ReservationFactory {
    private static final OperationDesc GET_SERVICE_DESCRIPTION =
            operation(ReservationFactory.class, "getServiceDescription", String.class);
    /**
     * The parameter pairs "description" then "descriptionType" follow the order in which
     * createReservation passes its arguments to invoke, so keep the two in step.
     */
    private static final OperationDesc CREATE_RESERVATION =
            operation(ReservationFactory.class, "createReservation", EndpointReferenceType.class, "description", DescriptionType.class, "descriptionType", DescriptionTypeType.class);
    private static final OperationDesc GET_RESERVATIONS =
            operation(ReservationFactory.class, "getReservations", EndpointReferenceType[].class, "filter", ReservationsFilterType.class);
    private static final OperationDesc GET_USER_RESERVATIONS =
            operation(ReservationFactory.class, "getUserReservations", EndpointReferenceType[].class, "filter", UserReservationsFilterType.class);

    /**
     * For stubs made by ReservationFactoryServiceLocator, the service is that locator itself.
     */
    public ReservationFactorySoapBindingStub(URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        super(endpointURL, service);
    }

    public String getServiceDescription() throws RemoteException, ExceptionType {
        return (String) invoke(GET_SERVICE_DESCRIPTION);
    }

    public EndpointReferenceType createReservation(DescriptionType description, DescriptionTypeType descriptionType) throws RemoteException, ExceptionType {
        // Arguments go in the order of the CREATE_RESERVATION parameters, and the result is cast
        // to a single endpoint reference.
        return (EndpointReferenceType) invoke(CREATE_RESERVATION, description, descriptionType);
    }

    public EndpointReferenceType[] getReservations(ReservationsFilterType filter) throws RemoteException, ExceptionType {
        // Returns the array exactly as invoke gives it, cast to EndpointReferenceType[]; any other
        // response type raises ClassCastException here.
        return (EndpointReferenceType[]) invoke(GET_RESERVATIONS, filter);
    }

    public EndpointReferenceType[] getUserReservations(UserReservationsFilterType filter) throws RemoteException, ExceptionType {
        // Takes the same path as getReservations, but through the description whose parameter
        // class is UserReservationsFilterType.
        return (EndpointReferenceType[]) invoke(GET_USER_RESERVATIONS, filter);
    }
}
