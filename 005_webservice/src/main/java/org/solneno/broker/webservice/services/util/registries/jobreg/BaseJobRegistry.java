/*
 * Wraps the job registry from the inherited static getRegistry() in instance methods that check
 * for, list and fetch jobs, tasks, reservations, coallocations and allocations. Each call asks
 * getRegistry() for the registry again and converts collection results to arrays. Apart from the
 * existence checks, ExJobRegistryFailure is turned into JobRegistryException. The single-object
 * and owner lookups map registry errorCode 400 to a not-found code and other failures to
 * REGISTRY_FAILED_TO_ACCESS; the list queries map every failure to REGISTRY_FAILED_TO_ACCESS. Task
 * queries and getJob, getReservation and getTask first call RegistryAuthorization.authorize.
 */
package org.solneno.broker.webservice.services.util.registries.jobreg;

import java.util.Collection;

import org.apache.log4j.Logger;
import org.solneno.broker.jobreg.Allocation;
import org.solneno.broker.jobreg.ExJobRegistryFailure;
import org.solneno.broker.jobreg.JobInfo;
import org.solneno.broker.jobreg.JobRegistry;
import org.solneno.broker.jobreg.Reservation;
import org.solneno.broker.jobreg.TaskCoallocation;
import org.solneno.broker.jobreg.TaskInfo;
import org.solneno.broker.jobreg.filter.JobFilter;
import org.solneno.broker.jobreg.filter.ReservationFilter;
import org.solneno.broker.jobreg.filter.TaskCoallocationFilter;
import org.solneno.broker.jobreg.filter.TaskFilter;
import org.solneno.broker.webservice.services.util.registries.jobreg.authorization.RegistryAuthorization;
import org.solneno.broker.webservice.services.util.registries.jobreg.authorization.RegistryAuthorizationException;

public class BaseJobRegistry
	   extends JobRegistryEngine {

	/** logger */
	private static Logger logger =
			Logger.getLogger(BaseJobRegistry.class.getName());
	
	/**
	 * Existence checks let ExJobRegistryFailure through untranslated; QCGJobRegistry's check
	 * methods catch it and map it to REGISTRY_FAILED_TO_ACCESS. A JobRegistryException here comes
	 * only from getRegistry when no registry instance can be built.
	 */
	public boolean jobExists(String jobId) 
          throws JobRegistryException, ExJobRegistryFailure
	{
		return getRegistry().jobExists(jobId);
	}

	public boolean taskExists(String jobId, String taskId) 
	  throws JobRegistryException, ExJobRegistryFailure
	{
		return getRegistry().taskExists(jobId, taskId);
	}
	
	public boolean reservationExists(String resId) 
	  throws JobRegistryException, ExJobRegistryFailure
	{
		return getRegistry().reservationExists(resId);
	}
	
	/**
	 * Returns only ids: toArray(new String[0]) fills a new array sized to the collection, so an
	 * empty query result gives a zero-length array, not null.
	 */
	public String[] getJobsList(JobFilter filter) throws JobRegistryException
	{
		String[] jids = null;
		try
		{
			Collection<String> ids = getRegistry().queryJobs(filter);
			jids = ids.toArray(new String[0]);
			return jids;
		} catch(ExJobRegistryFailure ex) {
			// Only ex.toString() reaches the log; the thrown exception carries code 509 and no
			// cause, so the registry's own error detail is found only in the log.
			logger.error("Failed to get jobs: "+ex.toString());
			throw new JobRegistryException(
					JobRegistryException.REGISTRY_FAILED_TO_ACCESS);
		}
	}
	
	public JobInfo[] getJobs(JobFilter filter) 
	  throws JobRegistryException
	{
		JobInfo[] jobs = null;
		try
		{
			Collection<JobInfo> ids = getRegistry().getJobs(filter);
			jobs = ids.toArray(new JobInfo[0]);
			return jobs;
		} catch(ExJobRegistryFailure ex) {
			logger.error("Failed to get jobs: "+ex.toString());
			throw new JobRegistryException(
					JobRegistryException.REGISTRY_FAILED_TO_ACCESS);
		}
	}
	
	public String[] getReservationsList(ReservationFilter filter) 
	  throws JobRegistryException
	{
		String[] jids = null;
		try
		{
			Collection<String> ids = getRegistry().queryReservations(filter);
			jids = ids.toArray(new String[0]);
			return jids;
		} catch(ExJobRegistryFailure ex) {
			logger.error("Failed to get reservations: "+ex.toString());
			throw new JobRegistryException(
					JobRegistryException.REGISTRY_FAILED_TO_ACCESS);
		}
	}
	
	public Reservation[] getReservations(
			ReservationFilter filter) 
	  throws JobRegistryException
	{
		Reservation[] res = null;
		try
		{
			Collection<Reservation> rs = getRegistry().getReservations(filter);
			res = rs.toArray(new Reservation[0]);
			return res;
		} catch(ExJobRegistryFailure ex) {
			logger.error("Failed to get reservations: "+ex.toString());
			throw new JobRegistryException(
					JobRegistryException.REGISTRY_FAILED_TO_ACCESS);
		}
	}

	public String[] getTasksList(TaskFilter filter) 
	  throws JobRegistryException, RegistryAuthorizationException
	{
		String[] tids = null;
		try
		{
			// authorize runs before the query and is not covered by the catch clause, so a
			// RegistryAuthorizationException reaches the caller unchanged and the registry is
			// never queried.
			RegistryAuthorization.authorize(filter.getJobId());
			Collection<String> ids = getRegistry().queryTasks(filter);
			tids = ids.toArray(new String[0]);
			return tids;
		} catch(ExJobRegistryFailure ex) {
			logger.error("Failed to get jobs by status: "+ex.toString());
			throw new JobRegistryException(
					JobRegistryException.REGISTRY_FAILED_TO_ACCESS);
		}
	}
	
	public TaskInfo[] getTasks(TaskFilter filter) 
      throws JobRegistryException, RegistryAuthorizationException
	{
		TaskInfo[] tasks = null;
		try
		{
			RegistryAuthorization.authorize(filter.getJobId());
			Collection<TaskInfo> ts = getRegistry().getTasks(filter);
			tasks = ts.toArray(new TaskInfo[0]);
			return tasks;
		} catch(ExJobRegistryFailure ex) {
			logger.error("Failed to get jobs by status: "+ex.toString());
			throw new JobRegistryException(
					JobRegistryException.REGISTRY_FAILED_TO_ACCESS);
		}
	}
	
	public TaskCoallocation[] getCoallocations(TaskCoallocationFilter filter) 
	  throws JobRegistryException, RegistryAuthorizationException
	{
		TaskCoallocation[] coallocations = null;
		try
		{
			Collection<TaskCoallocation> ts = getRegistry().getCoallocations(filter);
			coallocations = ts.toArray(new TaskCoallocation[0]);
			return coallocations;
		} catch(ExJobRegistryFailure ex) {
			logger.error("Failed to get jobs by status: "+ex.toString());
			throw new JobRegistryException(
					JobRegistryException.REGISTRY_FAILED_TO_ACCESS);
		}
	}
	
    /**
     * Authorizes on the job id, then fetches its JobInfo; a registry errorCode 400 becomes
     * REGISTRY_NO_JOB (303) and any other code, say 500, becomes REGISTRY_FAILED_TO_ACCESS (509),
     * with nothing logged on either path.
     */
    public JobInfo getJob(String jobId) 
      throws JobRegistryException, RegistryAuthorizationException
    {
    	 try {
            RegistryAuthorization.authorize(jobId);
            JobInfo tinfo = getRegistry().getJobInfo(jobId, false);
    		return tinfo;
    	} catch(ExJobRegistryFailure ex) {
    		// 400: object not found in registry
    		if (ex.errorCode == 400) {
                throw new JobRegistryException(
                		JobRegistryException.REGISTRY_NO_JOB);
            }
    		throw new JobRegistryException(
    				JobRegistryException.REGISTRY_FAILED_TO_ACCESS);
    	}
    }
 
    /**
     * Same steps as getJob, with the reservation id passed to the same authorize call, and a 400
     * is reported as REGISTRY_NO_RESERVATION (305).
     */
    public Reservation getReservation(String resId) 
      throws JobRegistryException, RegistryAuthorizationException
    {
    	 try {
            RegistryAuthorization.authorize(resId);
            Reservation rinfo = getRegistry().getReservation(resId, false);
    		return rinfo;
    	} catch(ExJobRegistryFailure ex) {
    		if (ex.errorCode == 400) {
                throw new JobRegistryException(
                		JobRegistryException.REGISTRY_NO_RESERVATION);
            }
    		throw new JobRegistryException(
    				JobRegistryException.REGISTRY_FAILED_TO_ACCESS);
    	}
    }
 
    public TaskInfo getTask(String jobId, String taskId) 
      throws JobRegistryException, RegistryAuthorizationException
    {
    	 try {
            // Authorization uses the job id only; the task id plays no part in it. A 400 from
            // getTaskInfo becomes REGISTRY_NO_TASK (304).
            RegistryAuthorization.authorize(jobId);
            TaskInfo tinfo = getRegistry().getTaskInfo(jobId, taskId, false);
    		return tinfo;
    	} catch(ExJobRegistryFailure ex) {
    		if (ex.errorCode == 400) {
                throw new JobRegistryException(
                		JobRegistryException.REGISTRY_NO_TASK);
            }
    		throw new JobRegistryException(
    				JobRegistryException.REGISTRY_FAILED_TO_ACCESS);
    	}
    }
 
	
	/**
	 * The id is tried as a reservation first: if one exists, its user DN is returned and
	 * getJobOwner is never called; otherwise the job owner is returned. No authorization is done
	 * here.
	 */
	public String getOwner(String jobId) throws JobRegistryException
	{
		String owner = null;
		try
		{
            JobRegistry registry = getRegistry();
            if (registry.reservationExists(jobId))
                return registry.getReservation(jobId, false).getUserDn();
            owner = registry.getJobOwner(jobId);
            return owner;
		} catch(ExJobRegistryFailure ex) {
			logger.error("Can not get OWNER from registry: "+ex.getMessage());
    		// A 400 maps to REGISTRY_NO_JOB (303) whether the missing object was looked up as a
    		// job or as a reservation.
    		if (ex.errorCode == 400) {
                throw new JobRegistryException(
                		JobRegistryException.REGISTRY_NO_JOB);
            }
    		throw new JobRegistryException(
    				JobRegistryException.REGISTRY_FAILED_TO_ACCESS);
		}
	}
	
	public String getJobUserDescription(String jobId) throws JobRegistryException
	{
		String desc = null;
		try
		{
            desc = getRegistry().getJobUserDescription(jobId);
            return desc;
		} catch(ExJobRegistryFailure ex) {
			logger.error("Can not get OWNER from registry: "+ex.getMessage());
    		if (ex.errorCode == 400) {
                throw new JobRegistryException(
                		JobRegistryException.REGISTRY_NO_JOB);
            }
    		throw new JobRegistryException(
    				JobRegistryException.REGISTRY_FAILED_TO_ACCESS);
		}
	}
	
	public String getOwner(String jobId, String taskId) 
	  throws JobRegistryException
	{
		String owner = null;
		try
		{
            owner = getRegistry().getTaskOwner(jobId, taskId);
            return owner;
		} catch(ExJobRegistryFailure ex) {
			logger.error("Can not get OWNER from registry: "+ex.getMessage());
    		// A missing task (errorCode 400) is reported as REGISTRY_NO_JOB (303), the same code
    		// as a missing job, not REGISTRY_NO_TASK.
    		if (ex.errorCode == 400) {
                throw new JobRegistryException(
                		JobRegistryException.REGISTRY_NO_JOB);
            }
    		throw new JobRegistryException(
    				JobRegistryException.REGISTRY_FAILED_TO_ACCESS);
		}
	}
	
	public TaskCoallocation[] getTaskCoallocations(String jobId, String taskId) 
      throws JobRegistryException
	{
		TaskCoallocation[] cinfo = null;
		try
		{
			// The filter selects Field.OBJECT and is narrowed to this one job id and task id, and
			// getObjects returns the coallocations it matches.
			TaskCoallocationFilter filter = new TaskCoallocationFilter(
					TaskCoallocationFilter.Field.OBJECT);
			filter.addJobId(jobId);
			filter.setTaskId(taskId);
			Collection<TaskCoallocation> cs = 
										getRegistry().getObjects(filter);
			cinfo = cs.toArray(new TaskCoallocation[0]);
            return cinfo;
		} catch(ExJobRegistryFailure ex) {
    		if (ex.errorCode == 400) {
                throw new JobRegistryException(
                		JobRegistryException.REGISTRY_NO_JOB);
            }
    		throw new JobRegistryException(
    				JobRegistryException.REGISTRY_FAILED_TO_ACCESS);
		}
	}
	
	/**
	 * All registry failures here, including errorCode 400, map to REGISTRY_FAILED_TO_ACCESS (509);
	 * there is no not-found case for an unknown reservation.
	 */
	public Allocation[] getAllocations(String reservationId) 
	  throws JobRegistryException
	{
		Allocation[] allocations = null;
		try
		{
			Collection<Allocation> as = getRegistry().queryAllocations(reservationId);
			allocations = as.toArray(new Allocation[0]);
		} catch(ExJobRegistryFailure ex) {
			logger.error("Failed to get jobs by status: "+ex.toString());
			throw new JobRegistryException(
					JobRegistryException.REGISTRY_FAILED_TO_ACCESS);
		}
		if (allocations == null) {
			return new Allocation[0];
		} else {
			return allocations;
		}
	}
	
	
}
