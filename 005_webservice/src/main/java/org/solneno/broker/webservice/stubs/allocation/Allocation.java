package org.solneno.broker.webservice.stubs.allocation;

import java.rmi.RemoteException;

import org.solneno.broker.webservice.stubs.common.DiagnoseFilterType;
import org.solneno.broker.webservice.stubs.common.DiagnosticEventType;
import org.solneno.broker.webservice.stubs.common.ExceptionType;

/**
 * The Allocation service: receives the status changes of one allocation of a task, named by the AllocationID reference parameter of its endpoint reference.
 */
public interface Allocation extends java.rmi.Remote {
    public void signalStatus(AllocationStatusType status) throws RemoteException, ExceptionType;

    public void signalLocalStatus(AllocationLocalStatusType status) throws RemoteException, ExceptionType;

    public String getServiceDescription() throws RemoteException, ExceptionType;

    public DiagnosticEventType[] diagnose(DiagnoseFilterType filter) throws RemoteException, ExceptionType;
}
