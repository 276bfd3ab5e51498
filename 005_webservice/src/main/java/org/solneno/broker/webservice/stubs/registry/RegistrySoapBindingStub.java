/*
 * Implements Registry with one static OperationDesc per query, built once when the class loads and
 * shared by all stubs. Each method passes its descriptor, filter and scope to the inherited invoke
 * and casts the returned Object to the declared element array. Each stub gets its endpoint URL and
 * Service at construction through RegistryServiceLocator, which wraps a failed construction in a
 * ServiceException.
 */
package org.solneno.broker.webservice.stubs.registry;

import java.net.URL;
import java.rmi.RemoteException;

import org.apache.axis.description.OperationDesc;
import org.solneno.broker.webservice.stubs.common.ExceptionType;
import org.solneno.broker.webservice.stubs.common.JobsFilterType;
import org.solneno.broker.webservice.stubs.common.ReservationsFilterType;
import org.solneno.broker.webservice.stubs.common.SoapBindingStub;
import org.solneno.broker.webservice.stubs.common.TasksFilterType;
import org.solneno.broker.webservice.stubs.common.UserJobsFilterType;
import org.solneno.broker.webservice.stubs.common.UserReservationsFilterType;

/**
 * Calls the Registry service over SOAP at the address it is made for.
 */
public class RegistrySoapBindingStub extends SoapBindingStub implements Registry {
    /**
     * Every query descriptor lists the filter first and the scope second, and each method below
     * passes its two arguments to invoke in that same order.
     */
    private static final OperationDesc GET_JOBS =
            operation(Registry.class, "getJobs", JobElementType[].class, "filter", JobsFilterType.class, "scope", InformationScopeType.class);
    private static final OperationDesc GET_USER_JOBS =
            operation(Registry.class, "getUserJobs", JobElementType[].class, "filter", UserJobsFilterType.class, "scope", InformationScopeType.class);
    private static final OperationDesc GET_TASKS =
            operation(Registry.class, "getTasks", TaskElementType[].class, "filter", TasksFilterType.class, "scope", InformationScopeType.class);
    /**
     * Unlike the other filters, UserTasksFilterType comes from this package rather than the common
     * one.
     */
    private static final OperationDesc GET_USER_TASKS =
            operation(Registry.class, "getUserTasks", TaskElementType[].class, "filter", UserTasksFilterType.class, "scope", InformationScopeType.class);
    private static final OperationDesc GET_RESERVATIONS =
            operation(Registry.class, "getReservations", ReservationElementType[].class, "filter", ReservationsFilterType.class, "scope", InformationScopeType.class);
    private static final OperationDesc GET_USER_RESERVATIONS =
            operation(Registry.class, "getUserReservations", ReservationElementType[].class, "filter", UserReservationsFilterType.class, "scope", InformationScopeType.class);
    /**
     * With no name/type pairs, this operation takes no parameters.
     */
    private static final OperationDesc GET_SERVICE_DESCRIPTION =
            operation(Registry.class, "getServiceDescription", String.class);

    /**
     * Any AxisFault from the superclass constructor propagates to the caller.
     */
    public RegistrySoapBindingStub(URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        super(endpointURL, service);
    }

    /**
     * The cast to JobElementType[] succeeds only if invoke returns an array of that component type
     * or a subtype; a plain Object[] raises ClassCastException.
     */
    public JobElementType[] getJobs(JobsFilterType filter, InformationScopeType scope) throws RemoteException, ExceptionType {
        return (JobElementType[]) invoke(GET_JOBS, filter, scope);
    }

    public JobElementType[] getUserJobs(UserJobsFilterType filter, InformationScopeType scope) throws RemoteException, ExceptionType {
        return (JobElementType[]) invoke(GET_USER_JOBS, filter, scope);
    }

    public TaskElementType[] getTasks(TasksFilterType filter, InformationScopeType scope) throws RemoteException, ExceptionType {
        return (TaskElementType[]) invoke(GET_TASKS, filter, scope);
    }

    public TaskElementType[] getUserTasks(UserTasksFilterType filter, InformationScopeType scope) throws RemoteException, ExceptionType {
        return (TaskElementType[]) invoke(GET_USER_TASKS, filter, scope);
    }

    public ReservationElementType[] getReservations(ReservationsFilterType filter, InformationScopeType scope) throws RemoteException, ExceptionType {
        return (ReservationElementType[]) invoke(GET_RESERVATIONS, filter, scope);
    }

    public ReservationElementType[] getUserReservations(UserReservationsFilterType filter, InformationScopeType scope) throws RemoteException, ExceptionType {
        return (ReservationElementType[]) invoke(GET_USER_RESERVATIONS, filter, scope);
    }

    /**
     * If invoke returns null, the cast lets it through, and the caller receives null.
     */
    public String getServiceDescription() throws RemoteException, ExceptionType {
        return (String) invoke(GET_SERVICE_DESCRIPTION);
    }
}
