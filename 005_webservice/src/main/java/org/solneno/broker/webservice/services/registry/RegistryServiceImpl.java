/*
 * Answers read-only queries about jobs, tasks and reservations. Each kind has two forms: one
 * limited to the caller's subject, and a "user" form whose filter comes straight from the request
 * with no subject limit added. Each public method runs the overridden prolog, which also
 * authorizes the request, converts the web-service filter with Interface2Registry, asks for whole
 * objects, hands off to a private builder, and then calls epilog; any exception goes through
 * failure and InterfaceException.translate. The builders query QCGJobRegistry and turn each
 * registry object into an element that pairs an endpoint reference with converted information.
 */
package org.solneno.broker.webservice.services.registry;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.globus.axis.message.addressing.EndpointReferenceType;
import org.solneno.broker.jobreg.Allocation;
import org.solneno.broker.jobreg.JobInfo;
import org.solneno.broker.jobreg.Reservation;
import org.solneno.broker.jobreg.TaskCoallocation;
import org.solneno.broker.jobreg.TaskInfo;
import org.solneno.broker.jobreg.filter.EqualType;
import org.solneno.broker.jobreg.filter.JobFilter;
import org.solneno.broker.jobreg.filter.ReservationFilter;
import org.solneno.broker.jobreg.filter.TaskCoallocationFilter;
import org.solneno.broker.jobreg.filter.TaskFilter;
import org.solneno.broker.webservice.api.constants.EPRConstant;
import org.solneno.broker.webservice.services.job.util.converter.Registry2Interface;
import org.solneno.broker.webservice.services.shared.CommonServiceImpl;
import org.solneno.broker.webservice.services.util.addressing.ServiceEPR;
import org.solneno.broker.webservice.services.util.authorization.RequestAuthorization;
import org.solneno.broker.webservice.services.util.authorization.SecurityContext;
import org.solneno.broker.webservice.services.util.converter.Interface2Registry;
import org.solneno.broker.webservice.services.util.credential.CredentialManager;
import org.solneno.broker.webservice.services.util.exception.InterfaceException;
import org.solneno.broker.webservice.services.util.registries.jobreg.QCGJobRegistry;
import org.solneno.broker.webservice.stubs.common.ExceptionType;
import org.solneno.broker.webservice.stubs.common.JobsFilterType;
import org.solneno.broker.webservice.stubs.common.ReservationsFilterType;
import org.solneno.broker.webservice.stubs.common.TasksFilterType;
import org.solneno.broker.webservice.stubs.common.UserJobsFilterType;
import org.solneno.broker.webservice.stubs.common.UserReservationsFilterType;
import org.solneno.broker.webservice.stubs.registry.InformationScopeType;
import org.solneno.broker.webservice.stubs.registry.JobElementType;
import org.solneno.broker.webservice.stubs.registry.Registry;
import org.solneno.broker.webservice.stubs.registry.ReservationElementType;
import org.solneno.broker.webservice.stubs.registry.TaskElementType;
import org.solneno.broker.webservice.stubs.registry.UserTasksFilterType;
import org.solneno.broker.webservice.stubs.reservation.ReservationInformationType;
import org.solneno.broker.webservice.stubs.reservation.ReservationStatusType;
import org.solneno.broker.webservice.stubs.task.TaskInformationType;

public class RegistryServiceImpl extends CommonServiceImpl implements Registry {

	private static Logger logger = Logger.getLogger(RegistryServiceImpl.class);

	public RegistryServiceImpl() {
		super();
	}

	/**
	 * Authorization follows the base prolog, and every public query calls prolog first, so each
	 * request is authorized before the registry is read; the security context is built from three
	 * null arguments.
	 */
	@Override
	protected void prolog() throws InterfaceException {
		super.prolog();
		RequestAuthorization.authorize(SecurityContext.create(null, null, null));
	}

	/**
	 * Returns one element per job in registry order. Only FULL scope fetches each job's task
	 * identifiers; other scopes pass an empty list of tasks to the converter. Any failure is logged and
	 * replaced by a generic exception.
	 */
	private JobElementType[] getJobsElements(JobFilter filter_, InformationScopeType scpe_) throws Exception {
		QCGJobRegistry registry = new QCGJobRegistry();
		// This lookup sits outside the try, so a registry failure here propagates with its own
		// exception rather than the generic one.
		JobInfo[] jobs = registry.getJobs(filter_);
		JobElementType[] elements = new JobElementType[jobs.length];

		try {
			String[] tasks = null;
			for (int iLoop = 0; iLoop < jobs.length; iLoop++) {
				elements[iLoop] = new JobElementType();
				elements[iLoop].setJob(ServiceEPR.create(EPRConstant.Service.JOB, EPRConstant.Parameter.JobID, jobs[iLoop].getJobId()));
				// The task list is reset for each job, so a job outside FULL scope never takes the
				// previous job's task identifiers.
				tasks = new String[0];
				if (scpe_.equals(InformationScopeType.FULL)) {
					// FULL scope adds one registry query per job, asking only for identifiers of
					// that job's tasks; for example, three jobs cost one job query plus three task
					// queries.
					TaskFilter tFilter = new TaskFilter(TaskFilter.Field.IDENTIFIER);
					tFilter.addJobId(jobs[iLoop].getJobId());
					tasks = registry.getTasksList(tFilter);
				}
				elements[iLoop].setInformation(Registry2Interface.convert(jobs[iLoop], tasks));
			}
		}
		catch (Exception e) {
			logger.error("Failed to getJobs: "+e.getMessage());
			throw new Exception("Failed to get list of jobs");
		}
		
		
		return elements;
	}
	
	@Override
	public JobElementType[] getJobs(JobsFilterType filter_, InformationScopeType scpe_) throws RemoteException, ExceptionType {
		try { 
			prolog();
			
			JobFilter jobFilter = Interface2Registry.convert(filter_);
			// The converted filter is switched to return whole objects, which the element builder
			// needs for conversion.
			jobFilter.setField(JobFilter.Field.OBJECT);
			// This extra condition limits the results to the caller's own subject with the FULL
			// match type, which is what separates this method from getUserJobs.
			jobFilter.setUser(CredentialManager.getSubject(), EqualType.FULL);
			JobElementType[] elements = getJobsElements(jobFilter, scpe_);
			
			epilog(elements);
			return elements;
		}
		catch (Exception e) {
			failure(e);
			throw InterfaceException.translate(e);
		}
	}
	
	@Override
	public JobElementType[] getUserJobs(UserJobsFilterType filter_, InformationScopeType scpe_) throws RemoteException, ExceptionType {
		try { 
			prolog();

			// No subject condition is added here, so the request filter alone, after authorization
			// in prolog, decides which jobs come back.
			JobFilter jobFilter = Interface2Registry.convert(filter_);
			jobFilter.setField(JobFilter.Field.OBJECT);
			JobElementType[] elements = getJobsElements(jobFilter, scpe_);

			epilog(elements);
			return elements;
		}
		catch (Exception e) {
			failure(e);
			throw InterfaceException.translate(e);
		}
	}
	
	/**
	 * Builds one element per task in two passes. The first pass sets an endpoint reference made
	 * from the job and task ids. The second fetches the coallocations of all the tasks' jobs in
	 * one query and matches them back to each task. An empty task result skips both passes and
	 * returns an empty array.
	 */
	private TaskElementType[] getTaskElements(TaskFilter filter_, InformationScopeType scpe_) throws Exception {
		QCGJobRegistry registry = new QCGJobRegistry();
		TaskInfo[] tasks = registry.getTasks(filter_);
		TaskElementType[] elements = new TaskElementType[tasks.length];
		if (elements.length > 0) {
			try {
				HashMap<EPRConstant.Parameter, String> parameters = null;
				EndpointReferenceType epr = null;
				for (int iLoop = 0; iLoop < tasks.length; iLoop++) {
					elements[iLoop] = new TaskElementType();
					parameters = new HashMap<EPRConstant.Parameter, String>();
					parameters.put(EPRConstant.Parameter.JobID, tasks[iLoop].getJobId());
					parameters.put(EPRConstant.Parameter.TaskID, tasks[iLoop].getTaskId());
					epr = null;
					// A failure to build the reference is logged and leaves that task's reference
					// null, so one bad reference does not abort the whole list.
					try { epr = ServiceEPR.create(EPRConstant.Service.TASK, parameters); }
					catch (Exception e) {
						logger.error("Failed to create EPR: "+e.getMessage());
					}
					elements[iLoop].setTask(epr);
				}
				TaskCoallocationFilter cFilter = new TaskCoallocationFilter(TaskCoallocationFilter.Field.OBJECT);
				// One filter holding every task's job id replaces a separate coallocation query
				// for each task.
				for (TaskInfo task : tasks) cFilter.addJobId(task.getJobId());
				TaskCoallocation[] coallocations = registry.getCoallocations(cFilter);
				List<TaskCoallocation> cs = new ArrayList<TaskCoallocation>();
				TaskInformationType taskInformation = null;
				for (int iLoop = 0; iLoop < tasks.length; iLoop++) {
					// The list is reused across tasks, so it must be cleared first or earlier
					// tasks' coallocations would carry over; toArray copies the matches before the
					// next clear.
					cs.clear();
					// Matching is a linear scan of all fetched coallocations for each task, about
					// n × m comparisons. For example, task (J1, T2) keeps only the coallocations
					// whose job id is J1 and whose task id is T2.
					for (TaskCoallocation c : coallocations) {
						if (c.getJobId().equals(tasks[iLoop].getJobId()) &&
							c.getTaskId().equals(tasks[iLoop].getTaskId())) cs.add(c);
					}
					taskInformation = org.solneno.broker.webservice.services.task.util.converter.Registry2Interface.convert(tasks[iLoop], null, cs.toArray(new TaskCoallocation[]{}));
					elements[iLoop].setInformation(taskInformation);
				}
				
			}
			catch (Exception e) {
				// Failures in either pass are logged with their stack trace and replaced by a
				// generic message.
				logger.error("Failed to getJobs: "+e.getMessage(), e);
				throw new Exception("Failed to get list of tasks");
			}
		}		
		return elements;
	}

	@Override
	public TaskElementType[] getTasks(TasksFilterType filter_, InformationScopeType scpe_) throws RemoteException, ExceptionType {
		try { 
			prolog();
			TaskFilter taskFilter = Interface2Registry.convert(filter_);
			// As with jobs, the filter is switched to whole objects and then limited to the
			// caller's subject.
			taskFilter.setField(TaskFilter.Field.OBJECT);
			taskFilter.setUser(CredentialManager.getSubject(), EqualType.FULL);
			TaskElementType[] elements = getTaskElements(taskFilter, scpe_);
			epilog(elements);
			return elements;
		}
		catch (Exception e) {
			failure(e);
			throw InterfaceException.translate(e);
		}
	}

	@Override
	public TaskElementType[] getUserTasks(UserTasksFilterType filter_, InformationScopeType scpe_) throws RemoteException, ExceptionType {
		try { 
			prolog();
			TaskFilter taskFilter = Interface2Registry.convert(filter_);
			taskFilter.setField(TaskFilter.Field.OBJECT);
			// No subject condition is added, unlike getTasks.
			TaskElementType[] elements = getTaskElements(taskFilter, scpe_);
			epilog(elements);
			return elements;
		}
		catch (Exception e) {
			failure(e);
			throw InterfaceException.translate(e);
		}
	}

	/**
	 * Converts each reservation the registry filter returns, then keeps, in registry order, only
	 * those whose converted status is in the requested set. Because status filtering happens after
	 * conversion, reservations that are later dropped are still converted and have their
	 * allocations fetched. A null statuses_ array leaves the set empty, so nothing is returned;
	 * with one status requested, reservations converted to any other status are dropped.
	 */
	private ReservationElementType[] getReservationElements(ReservationStatusType[] statuses_, ReservationFilter filter_, InformationScopeType scpe_) throws Exception {
		QCGJobRegistry registry = new QCGJobRegistry();
		Reservation[] reservations = registry.getReservations(filter_);
		List<ReservationElementType> list = new ArrayList<ReservationElementType>();
		ReservationElementType reservationElement = null;
		Set<ReservationStatusType> requested = new HashSet<ReservationStatusType>();
		if (statuses_ != null) requested.addAll(Arrays.asList(statuses_));
		try {
			ReservationInformationType resInfo = null;
			Allocation[] allocations = null;
			EndpointReferenceType epr = null;
			for (Reservation reservation : reservations) {
				reservationElement = new ReservationElementType();
				epr = null;
				// A failure to build the reference is logged and the reservation is kept with a
				// null reference.
				try { epr = ServiceEPR.create(EPRConstant.Service.RESERVATION, EPRConstant.Parameter.ReservationID, reservation.getReservationId()); }
				catch (Exception e) {
					logger.error("Failed to create EPR: "+e.getMessage());
				}
				reservationElement.setReservation(epr);
				// The registry is queried for allocations once per reservation, and the converter
				// needs these to build the reservation information.
				allocations = registry.getAllocations(reservation.getReservationId());
				resInfo = org.solneno.broker.webservice.services.reservation.util.converter.Registry2Interface.convert(reservation, allocations);
				reservationElement.setInformation(resInfo);
				// The status checked is the one produced by the converter, not a field of the raw
				// reservation.
				if (requested.contains(reservationElement.getInformation().getStatus())) list.add(reservationElement);
			}
		}
		catch (Exception e) {
			// Any conversion or allocation failure in the loop is replaced by this generic
			// exception, and the cause is not logged here.
			throw new Exception("Failed to get list of reservations");
		}
		
		return list.toArray(new ReservationElementType[]{});
	}
	
	@Override
	public ReservationElementType[] getReservations(ReservationsFilterType filter_, InformationScopeType scpe_) throws RemoteException, ExceptionType {
		try { 
			prolog();
			ReservationFilter resFilter = Interface2Registry.convert(filter_);
			resFilter.setField(ReservationFilter.Field.OBJECT);
			resFilter.setUser(CredentialManager.getSubject(), EqualType.FULL);
			// The statuses are taken directly from the web-service filter and applied after the
			// registry query, while the rest of the filter goes through Interface2Registry.
			ReservationElementType[] elements = getReservationElements(filter_.getStatuses(), resFilter, scpe_);
			epilog(elements);
			return elements;
		}
		catch (Exception e) {
			failure(e);
			throw InterfaceException.translate(e);
		}
	}
	
	@Override
	public ReservationElementType[] getUserReservations(UserReservationsFilterType filter_, InformationScopeType scpe_) throws RemoteException, ExceptionType {
		try { 
			prolog();
			ReservationFilter resFilter = Interface2Registry.convert(filter_);
			resFilter.setField(ReservationFilter.Field.OBJECT);
			// No subject condition is added here; the request filter and its statuses alone decide
			// the result.
			ReservationElementType[] elements = getReservationElements(filter_.getStatuses(), resFilter, scpe_);
			epilog(elements);
			return elements;
		}
		catch (Exception e) {
			failure(e);
			throw InterfaceException.translate(e);
		}
	}
	
}
