/*
 * Answers registry queries for jobs, tasks and reservations, each in a general and a per-user
 * form. Every query hands its filter and InformationScopeType to a RegistryServiceImpl and returns
 * the resulting array unchanged. The binding adds no filtering, paging or scope handling of its
 * own, so the result is decided entirely by the delegate. Exceptions from the delegate reach the
 * caller uncaught.
 */
package org.solneno.broker.webservice.stubs.registry;

import java.rmi.RemoteException;

import org.solneno.broker.webservice.services.registry.RegistryServiceImpl;
import org.solneno.broker.webservice.stubs.common.ExceptionType;
import org.solneno.broker.webservice.stubs.common.JobsFilterType;
import org.solneno.broker.webservice.stubs.common.ReservationsFilterType;
import org.solneno.broker.webservice.stubs.common.TasksFilterType;
import org.solneno.broker.webservice.stubs.common.UserJobsFilterType;
import org.solneno.broker.webservice.stubs.common.UserReservationsFilterType;

public class RegistrySoapBindingImpl implements org.solneno.broker.webservice.stubs.registry.Registry {

	/**
	 * Built with the binding and shared by all of its calls; this binding holds no other state.
	 */
	private org.solneno.broker.webservice.stubs.registry.Registry impl = new RegistryServiceImpl();

	@Override
	public JobElementType[] getJobs(JobsFilterType filter, 
			InformationScopeType scope) throws RemoteException, ExceptionType {
		// Filter and scope are forwarded as given, including null values, and the returned array
		// is handed back without being copied or checked.
		return impl.getJobs(filter, scope);
	}

	@Override
	public JobElementType[] getUserJobs(UserJobsFilterType filter,
			InformationScopeType scope) throws RemoteException, ExceptionType {
		return impl.getUserJobs(filter, scope);
	}

	@Override
	public TaskElementType[] getTasks(TasksFilterType filter,
			InformationScopeType scope) throws RemoteException, ExceptionType {
		return impl.getTasks(filter, scope);
	}

	@Override
	public TaskElementType[] getUserTasks(UserTasksFilterType filter,
			InformationScopeType scope) throws RemoteException, ExceptionType {
		return impl.getUserTasks(filter, scope);
	}

	@Override
	public ReservationElementType[] getReservations(ReservationsFilterType filter,
			InformationScopeType scope) throws RemoteException, ExceptionType {
		return impl.getReservations(filter, scope);
	}

	@Override
	public ReservationElementType[] getUserReservations(
			UserReservationsFilterType filter, InformationScopeType scope) throws RemoteException,
			ExceptionType {
		// Same pass-through as the other queries: the per-user reservation filter and the scope
		// reach the delegate untouched.
		return impl.getUserReservations(filter, scope);
	}

	@Override
	public String getServiceDescription() throws RemoteException, ExceptionType {
		return impl.getServiceDescription();
	}
}
