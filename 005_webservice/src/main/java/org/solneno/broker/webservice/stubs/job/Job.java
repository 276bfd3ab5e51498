/*
 * Remote interface of the Job service, which JobSoapBindingStub implements. Each method maps to
 * one SOAP operation of the same name, and every one may throw the service's ExceptionType as well
 * as RemoteException.
 */
package org.solneno.broker.webservice.stubs.job;

import java.rmi.RemoteException;

import org.globus.axis.message.addressing.EndpointReferenceType;
import org.solneno.broker.webservice.stubs.common.DiagnoseFilterType;
import org.solneno.broker.webservice.stubs.common.DiagnosticEventType;
import org.solneno.broker.webservice.stubs.common.ExceptionType;
import org.solneno.broker.webservice.stubs.common.TasksFilterType;

/**
 * The Job service: acts on one job, named by the JobID reference parameter of its endpoint reference.
 */
public interface Job extends java.rmi.Remote {
    public void cancel() throws RemoteException, ExceptionType;

    public void clean() throws RemoteException, ExceptionType;

    public void commit() throws RemoteException, ExceptionType;

    /**
     * The filter narrows which tasks' endpoint references come back. It is sent as a
     * TasksFilterType bean carrying statuses, purged and the base fields.
     */
    public EndpointReferenceType[] getTasks(TasksFilterType filter) throws RemoteException, ExceptionType;

    public JobInformationType getInformation() throws RemoteException, ExceptionType;

    public void refreshProxy() throws RemoteException, ExceptionType;

    public String getServiceDescription() throws RemoteException, ExceptionType;

    public TaskStatusItem[] getTasksStatuses() throws RemoteException, ExceptionType;

    public DiagnosticEventType[] diagnose(DiagnoseFilterType filter) throws RemoteException, ExceptionType;

    /**
     * Unlike cancel, clean and commit, which return nothing, resubmit returns an endpoint
     * reference.
     */
    public EndpointReferenceType resubmit(ResubmitProperties properties) throws RemoteException, ExceptionType;
}
