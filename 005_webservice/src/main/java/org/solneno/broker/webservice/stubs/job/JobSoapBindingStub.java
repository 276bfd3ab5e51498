/*
 * Client for the Job service that turns each Job method into one SOAP RPC call.
 * SoapBindingStub.operation builds the static OperationDesc constants once, when the class loads;
 * each names an operation, its parameters and its result type. Each method passes one of these
 * constants and its arguments to invoke. invoke sends the call to the endpoint given to the
 * constructor, then either returns the result, converted to the declared type when needed, or
 * throws the service's ExceptionType.
 */
package org.solneno.broker.webservice.stubs.job;

import java.net.URL;
import java.rmi.RemoteException;

import org.apache.axis.description.OperationDesc;
import org.globus.axis.message.addressing.EndpointReferenceType;
import org.solneno.broker.webservice.stubs.common.DiagnoseFilterType;
import org.solneno.broker.webservice.stubs.common.DiagnosticEventType;
import org.solneno.broker.webservice.stubs.common.ExceptionType;
import org.solneno.broker.webservice.stubs.common.SoapBindingStub;
import org.solneno.broker.webservice.stubs.common.TasksFilterType;

/**
 * Calls the Job service over SOAP at the address it is made for.
 */
public class JobSoapBindingStub extends SoapBindingStub implements Job {
    /**
     * Operations built with a null result type return nothing, and their methods ignore what
     * invoke returns.
     */
    private static final OperationDesc CANCEL =
            operation(Job.class, "cancel", null);
    private static final OperationDesc CLEAN =
            operation(Job.class, "clean", null);
    private static final OperationDesc COMMIT =
            operation(Job.class, "commit", null);
    /**
     * Parameters follow the result type as pairs of name and type, so getTasks has one parameter
     * named filter of type TasksFilterType. An array result such as this one is described as a
     * SOAP array.
     */
    private static final OperationDesc GET_TASKS =
            operation(Job.class, "getTasks", EndpointReferenceType[].class, "filter", TasksFilterType.class);
    private static final OperationDesc GET_INFORMATION =
            operation(Job.class, "getInformation", JobInformationType.class);
    private static final OperationDesc REFRESH_PROXY =
            operation(Job.class, "refreshProxy", null);
    private static final OperationDesc GET_SERVICE_DESCRIPTION =
            operation(Job.class, "getServiceDescription", String.class);
    private static final OperationDesc GET_TASKS_STATUSES =
            operation(Job.class, "getTasksStatuses", TaskStatusItem[].class);
    private static final OperationDesc DIAGNOSE =
            operation(Job.class, "diagnose", DiagnosticEventType[].class, "filter", DiagnoseFilterType.class);
    private static final OperationDesc RESUBMIT =
            operation(Job.class, "resubmit", EndpointReferenceType.class, "properties", ResubmitProperties.class);

    /**
     * The service passed in may be null; SoapBindingStub then creates a plain Axis Service and
     * sets its type mapping version.
     */
    public JobSoapBindingStub(URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        super(endpointURL, service);
    }

    public void cancel() throws RemoteException, ExceptionType {
        invoke(CANCEL);
    }

    public void clean() throws RemoteException, ExceptionType {
        invoke(CLEAN);
    }

    public void commit() throws RemoteException, ExceptionType {
        invoke(COMMIT);
    }

    public EndpointReferenceType[] getTasks(TasksFilterType filter) throws RemoteException, ExceptionType {
        // The cast holds because invoke returns a response as it is when it already matches the
        // return class and otherwise converts it with JavaUtils.convert.
        return (EndpointReferenceType[]) invoke(GET_TASKS, filter);
    }

    public JobInformationType getInformation() throws RemoteException, ExceptionType {
        return (JobInformationType) invoke(GET_INFORMATION);
    }

    public void refreshProxy() throws RemoteException, ExceptionType {
        invoke(REFRESH_PROXY);
    }

    public String getServiceDescription() throws RemoteException, ExceptionType {
        return (String) invoke(GET_SERVICE_DESCRIPTION);
    }

    public TaskStatusItem[] getTasksStatuses() throws RemoteException, ExceptionType {
        return (TaskStatusItem[]) invoke(GET_TASKS_STATUSES);
    }

    public DiagnosticEventType[] diagnose(DiagnoseFilterType filter) throws RemoteException, ExceptionType {
        return (DiagnosticEventType[]) invoke(DIAGNOSE, filter);
    }

    public EndpointReferenceType resubmit(ResubmitProperties properties) throws RemoteException, ExceptionType {
        return (EndpointReferenceType) invoke(RESUBMIT, properties);
    }
}
