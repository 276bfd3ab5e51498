/*
 * Implements the Task interface over SOAP. Each of its eleven methods picks one static
 * OperationDesc and passes its arguments to the inherited invoke, casting the result when the
 * operation returns one. The descriptions are built once when the class loads and shared by all
 * instances. The void operations (cancel, commit, clean, stageOut, sendCommand and signalStatus)
 * pass null as the return class and ignore what invoke returns.
 */
package org.solneno.broker.webservice.stubs.task;

import java.net.URL;
import java.rmi.RemoteException;

import org.apache.axis.description.OperationDesc;
import org.apache.axis.types.NonNegativeInteger;
import org.solneno.broker.webservice.stubs.common.DiagnoseFilterType;
import org.solneno.broker.webservice.stubs.common.DiagnosticEventType;
import org.solneno.broker.webservice.stubs.common.ExceptionType;
import org.solneno.broker.webservice.stubs.common.SoapBindingStub;

/**
 * Calls the Task service over SOAP at the address it is made for.
 */
public class TaskSoapBindingStub extends SoapBindingStub implements Task {
    private static final OperationDesc CANCEL =
            operation(Task.class, "cancel", null);
    private static final OperationDesc COMMIT =
            operation(Task.class, "commit", null);
    private static final OperationDesc CLEAN =
            operation(Task.class, "clean", null);
    private static final OperationDesc GET_INFORMATION =
            operation(Task.class, "getInformation", TaskInformationType.class);
    /**
     * Three parameter pairs, name, type and position, in the order peekOutput passes them to
     * invoke; the two orders must match.
     */
    private static final OperationDesc PEEK_OUTPUT =
            operation(Task.class, "peekOutput", byte[].class, "name", String.class, "type", String.class, "position", NonNegativeInteger.class);
    private static final OperationDesc GET_SERVICE_DESCRIPTION =
            operation(Task.class, "getServiceDescription", String.class);
    private static final OperationDesc STAGE_OUT =
            operation(Task.class, "stageOut", null);
    /**
     * A void operation with two parameters: the command name first, then its CommandDefinition.
     */
    private static final OperationDesc SEND_COMMAND =
            operation(Task.class, "sendCommand", null, "name", String.class, "definition", CommandDefinition.class);
    private static final OperationDesc GET_STATUS =
            operation(Task.class, "getStatus", TaskStatusInformationType.class);
    /**
     * The status enum is the operation's only parameter; TaskStatusType's value is its constant
     * name.
     */
    private static final OperationDesc SIGNAL_STATUS =
            operation(Task.class, "signalStatus", null, "status", TaskStatusType.class);
    private static final OperationDesc DIAGNOSE =
            operation(Task.class, "diagnose", DiagnosticEventType[].class, "filter", DiagnoseFilterType.class);

    /**
     * Hands the address and the service to SoapBindingStub; the declared AxisFault propagates
     * unchanged.
     */
    public TaskSoapBindingStub(URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        super(endpointURL, service);
    }

    public void cancel() throws RemoteException, ExceptionType {
        invoke(CANCEL);
    }

    public void commit() throws RemoteException, ExceptionType {
        invoke(COMMIT);
    }

    public void clean() throws RemoteException, ExceptionType {
        invoke(CLEAN);
    }

    public TaskInformationType getInformation() throws RemoteException, ExceptionType {
        return (TaskInformationType) invoke(GET_INFORMATION);
    }

    public byte[] peekOutput(String name, String type, NonNegativeInteger position) throws RemoteException, ExceptionType {
        // Passes name, type and position in that order and returns the byte array as invoke gives
        // it; a response of another type raises ClassCastException.
        return (byte[]) invoke(PEEK_OUTPUT, name, type, position);
    }

    public String getServiceDescription() throws RemoteException, ExceptionType {
        return (String) invoke(GET_SERVICE_DESCRIPTION);
    }

    public void stageOut() throws RemoteException, ExceptionType {
        invoke(STAGE_OUT);
    }

    public void sendCommand(String name, CommandDefinition definition) throws RemoteException, ExceptionType {
        invoke(SEND_COMMAND, name, definition);
    }

    public TaskStatusInformationType getStatus() throws RemoteException, ExceptionType {
        // Returns the status with its description and timestamp, unlike getInformation, whose
        // status field holds only the bare enum.
        return (TaskStatusInformationType) invoke(GET_STATUS);
    }

    public void signalStatus(TaskStatusType status) throws RemoteException, ExceptionType {
        invoke(SIGNAL_STATUS, status);
    }

    public DiagnosticEventType[] diagnose(DiagnoseFilterType filter) throws RemoteException, ExceptionType {
        return (DiagnosticEventType[]) invoke(DIAGNOSE, filter);
    }
}
