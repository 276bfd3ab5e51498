/*
 * Declares the remote operations on one task: cancel, commit, clean and stageOut; reads of its
 * information, status and service description; reading part of an output; sending a named command;
 * signalling a status; and fetching diagnostic events. Besides RemoteException, each method
 * declares ExceptionType.
 */
package org.solneno.broker.webservice.stubs.task;

import java.rmi.RemoteException;

import org.apache.axis.types.NonNegativeInteger;
import org.solneno.broker.webservice.stubs.common.DiagnoseFilterType;
import org.solneno.broker.webservice.stubs.common.DiagnosticEventType;
import org.solneno.broker.webservice.stubs.common.ExceptionType;

/**
 * The Task service: acts on one task, named by the JobID and TaskID reference parameters of its endpoint reference.
 */
public interface Task extends java.rmi.Remote {
    public void cancel() throws RemoteException, ExceptionType;

    public void commit() throws RemoteException, ExceptionType;

    public void clean() throws RemoteException, ExceptionType;

    public TaskInformationType getInformation() throws RemoteException, ExceptionType;

    /**
     * The position is a NonNegativeInteger, so a negative offset cannot be passed; the output
     * comes back as raw bytes.
     */
    public byte[] peekOutput(String name, String type, NonNegativeInteger position) throws RemoteException, ExceptionType;

    public String getServiceDescription() throws RemoteException, ExceptionType;

    public void stageOut() throws RemoteException, ExceptionType;

    /**
     * The command travels as a CommandDefinition under the given name.
     */
    public void sendCommand(String name, CommandDefinition definition) throws RemoteException, ExceptionType;

    public TaskStatusInformationType getStatus() throws RemoteException, ExceptionType;

    public void signalStatus(TaskStatusType status) throws RemoteException, ExceptionType;

    public DiagnosticEventType[] diagnose(DiagnoseFilterType filter) throws RemoteException, ExceptionType;
}
