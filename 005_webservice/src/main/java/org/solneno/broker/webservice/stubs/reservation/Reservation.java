package org.solneno.broker.webservice.stubs.reservation;

import java.rmi.RemoteException;

import org.solneno.broker.webservice.stubs.common.DiagnoseFilterType;
import org.solneno.broker.webservice.stubs.common.DiagnosticEventType;
import org.solneno.broker.webservice.stubs.common.ExceptionType;

/**
 * The Reservation service: acts on one reservation, named by the ReservationID reference parameter of its endpoint reference.
 */
public interface Reservation extends java.rmi.Remote {
    public void cancel() throws RemoteException, ExceptionType;

    public ReservationInformationType getInformation() throws RemoteException, ExceptionType;

    public String getServiceDescription() throws RemoteException, ExceptionType;

    public DiagnosticEventType[] diagnose(DiagnoseFilterType filter) throws RemoteException, ExceptionType;
}
