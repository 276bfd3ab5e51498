/*
 * Stand-in (stubs/) for the computing service's advance reservation port type, which cannot be had
 * here. Implemented in-process by QCGComputingAdvanceReservationBindingStub: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.ares;

import java.rmi.RemoteException;

public interface QCGComputingAdvanceReservationPortType extends java.rmi.Remote {

    CreateReservationResponseType createReservation(CreateReservationType parameters) throws RemoteException;

    GetReservationStatusResponseType getReservationStatus(GetReservationStatusType parameters) throws RemoteException;

    GetReservationDocumentResponseType getReservationDocument(GetReservationDocumentType parameters) throws RemoteException;

    TerminateReservationResponseType terminateReservation(TerminateReservationType parameters) throws RemoteException;
}
