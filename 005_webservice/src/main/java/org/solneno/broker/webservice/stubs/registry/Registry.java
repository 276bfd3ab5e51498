/*
 * Declares the Registry remote queries that RegistrySoapBindingStub implements; each of the six
 * queries takes a filter plus an InformationScopeType and returns an array of element beans.
 */
package org.solneno.broker.webservice.stubs.registry;

import java.rmi.RemoteException;

import org.solneno.broker.webservice.stubs.common.ExceptionType;
import org.solneno.broker.webservice.stubs.common.JobsFilterType;
import org.solneno.broker.webservice.stubs.common.ReservationsFilterType;
import org.solneno.broker.webservice.stubs.common.TasksFilterType;
import org.solneno.broker.webservice.stubs.common.UserJobsFilterType;
import org.solneno.broker.webservice.stubs.common.UserReservationsFilterType;

/**
 * The Registry service: finds jobs, tasks and reservations in the broker's registry.
 */
public interface Registry extends java.rmi.Remote {
    /**
     * Each query has a User variant that takes the matching User filter type and returns the same
     * element type.
     */
    public JobElementType[] getJobs(JobsFilterType filter, InformationScopeType scope) throws RemoteException, ExceptionType;

    public JobElementType[] getUserJobs(UserJobsFilterType filter, InformationScopeType scope) throws RemoteException, ExceptionType;

    public TaskElementType[] getTasks(TasksFilterType filter, InformationScopeType scope) throws RemoteException, ExceptionType;

    public TaskElementType[] getUserTasks(UserTasksFilterType filter, InformationScopeType scope) throws RemoteException, ExceptionType;

    /**
     * The reservation queries use ReservationsFilterType and UserReservationsFilterType from the
     * common package, while the user task filter comes from this package.
     */
    public ReservationElementType[] getReservations(ReservationsFilterType filter, InformationScopeType scope) throws RemoteException, ExceptionType;

    public ReservationElementType[] getUserReservations(UserReservationsFilterType filter, InformationScopeType scope) throws RemoteException, ExceptionType;

    /**
     * The only call with neither a filter nor a scope; it returns plain text.
     */
    public String getServiceDescription() throws RemoteException, ExceptionType;
}
