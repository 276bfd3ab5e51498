/*
 * Keeps broker jobs, tasks, coallocations, allocations, reservations, file references and file
 * records in two repositories: one for records still in progress and one for finished ones. The
 * add methods reject an identifier already present in either repository, then pick a repository
 * from the record's status. The read methods query the in-progress repository first and, unless
 * the filter is limited to it, the finished one as well. The move methods commit both
 * repositories, copy a record from the in-progress repository into the finished one and delete it
 * from the first. Add, get and move failures surface as ExJobRegistryFailure with a numeric code,
 * and callers commit, roll back and close through the registry.
 */
package org.solneno.broker.jobreg;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.exolab.castor.mapping.AccessMode;
import org.solneno.broker.jobreg.filter.AllocationFilter;
import org.solneno.broker.jobreg.filter.FileFilter;
import org.solneno.broker.jobreg.filter.Filter;
import org.solneno.broker.jobreg.filter.JobFilter;
import org.solneno.broker.jobreg.filter.ReferenceFilter;
import org.solneno.broker.jobreg.filter.ReservationFilter;
import org.solneno.broker.jobreg.filter.TaskCoallocationFilter;
import org.solneno.broker.jobreg.filter.TaskFilter;
import org.solneno.broker.jobreg.util.RegComparator;
import org.solneno.broker.shared.TaskIdentifier;
import org.solneno.broker.shared.constants.CoallocationStatus;
import org.solneno.broker.shared.constants.JobStatus;
import org.solneno.broker.shared.constants.ReservationStatus;
import org.solneno.broker.shared.constants.TaskStatus;
import org.solneno.broker.shared.database.DatabaseException;
import org.solneno.broker.shared.properties.QCGConfiguration;

public class JobRegistry {
	/**
	 * Repository for records whose status is final or finished; the move methods copy records into
	 * it.
	 */
	private JobRepositoryDB			jobRepositoryDB				= null;
	/**
	 * Repository for records still in progress; every lookup reads it first, and addCoallocation,
	 * addReference and addFiles always write here.
	 */
	private JobRepositoryDB			jobRepositoryDBActive		= null;

	private static Logger logger = Logger.getLogger(JobRegistry.class.getName());

	private JobRegistry() {
	}

	private JobRegistry(Properties dbConfig) {
		// Wrapping dbConfig as defaults lets the database name be overridden below for the second
		// repository without changing the caller's Properties.
		Properties props = new Properties(dbConfig);

		logger.debug("Creating JobRegistry");

		try {
			jobRepositoryDB = JobRepositoryDB
					.getJobRepositoryDB(props);
			if (jobRepositoryDB == null) {
				throw new IllegalStateException("database engine was not initialized");
			}

			// The active repository's name comes from this property when it is set; otherwise it
			// is the base database name with "_active" appended, so "jobs" gives "jobs_active".
			String db_active_name = props
					.getProperty("jobRepository.database_name_active");
			logger.debug("db_active_name = " + db_active_name);

			if (db_active_name == null) {
				db_active_name = dbConfig
						.getProperty("jobRepository.database_name") + "_active";

			}

			logger.debug("db_active_name = " + db_active_name);

			// Both repositories are opened from the same settings and differ only in this database
			// name.
			props.setProperty("jobRepository.database_name", db_active_name);

			jobRepositoryDBActive = JobRepositoryDB
					.getJobRepositoryDB(props);
			if (jobRepositoryDBActive == null) {
				throw new IllegalStateException("database engine was not initialized");
			}

		} catch (Exception e) {
			// A repository that could not be opened is reported to the caller, as ProxyRegistry
			// does; one already opened is closed first.
			logger.error("can not create JobRepositoryDB: " + e);
			e.printStackTrace();
			// close checks each field for null, so it also works when only the first repository
			// was opened.
			close();
			throw new IllegalStateException("can not create JobRepositoryDB", e);
		}
	}

	/**
	 * Builds a new registry with two repository connections on every call, from the global
	 * configuration; the caller owns it and should close it.
	 */
	public static JobRegistry getInstance() {
		return new JobRegistry(QCGConfiguration.getProperties());
	}

	/**
	 * Same as above, with explicit settings that are left unchanged.
	 */
	public static JobRegistry getInstance(Properties dbConfig) {
		return new JobRegistry(dbConfig);
	}

	/**
	 * Rejects a job whose id exists in either repository with code 401, then stores it in the
	 * active repository unless its status is final; database errors become code 402.
	 */
	public void addJob(JobInfo jobInfo) throws ExJobRegistryFailure {
		try {
			logger.debug("adding job [" + jobInfo.getJobId() + "]"
						+ ", (" + (isJobActive(jobInfo) ? "active" : "non active"));
			
			if (jobExists(jobInfo.getJobId())) {
				logger.error("ERROR_TASK_ALREADY_EXISTS: " + jobInfo.getJobId());
				throwJobRegistryException(401);
			}
			
			getProperJobRepositoryDB(jobInfo.getJobStatus()).storeJob(jobInfo);
		} catch (DatabaseException e) {
			throwJobRegistryException(402, e);
		}
	}

	/**
	 * Same duplicate check and codes as addJob, but the repository is chosen by
	 * TaskStatus.isActive rather than by a final-status test.
	 */
	public void addTask(TaskInfo taskInfo) throws ExJobRegistryFailure {
		try {
			logger.debug("adding task [" + taskInfo.getJobId() + ":" + taskInfo.getTaskId() + "]"
					+ ", (" + (isTaskActive(taskInfo) ? "active" : "non active") + ")");
			if (taskExists(taskInfo.getJobId(), taskInfo.getTaskId())) {
				logger.error("ERROR_TASK_ALREADY_EXISTS: " + taskInfo.getJobId() + ":" + taskInfo.getTaskId());
				throwJobRegistryException(401);
			}

			getProperTaskRepositoryDB(taskInfo.getTaskStatus()).storeTask(taskInfo);
		} catch (DatabaseException e) {
			throwJobRegistryException(402, e);
		}
	}

	/**
	 * The duplicate check uses an identifier-only filter against both repositories (code 404); the
	 * coallocation is then stored in the active repository whatever its status.
	 */
	public void addCoallocation(TaskCoallocation coallocation)
			throws ExJobRegistryFailure {
		try {
			logger.debug("adding coallocation ["
					+ coallocation.getIdAsString() + "]" + ", ("
					+ (isCoallocationActive(coallocation) ? "active"
							: "non active"));
			
			TaskCoallocationFilter filter = TaskCoallocationFilter
					.createIdFilter(TaskCoallocationFilter.Field.IDENTIFIER,
							coallocation.getCoallocationId(), false);
			
			String query = filter.getQuery();
			
			if (jobRepositoryDB.hasResults(query)
					|| jobRepositoryDBActive.hasResults(query)) {
				logger.error("ERROR_COALLOCATION_ALREADY_EXISTS: "
						+ coallocation.getIdAsString());
				throwJobRegistryException(404);
			}

			jobRepositoryDBActive.storeCoallocation(coallocation);
		} catch (DatabaseException e) {
			throwJobRegistryException(402, e);
		}
	}

	/**
	 * A duplicate in either repository raises 405; where the allocation is stored depends on
	 * whether it reports itself finished.
	 */
	public void addAllocation(Allocation allocation)
			throws ExJobRegistryFailure {
		try {
			logger.debug("adding allocation [" + allocation.getId() + "]");
			
			AllocationFilter filter = AllocationFilter.createIdFilter(
					AllocationFilter.Field.IDENTIFIER,
					allocation.getAllocationId(), false);

			String query = filter.getQuery();

			if (jobRepositoryDB.hasResults(query)
					|| jobRepositoryDBActive.hasResults(query)) {
				logger.error("ERROR_ALLOCATION_ALREADY_EXISTS: "
						+ allocation.getAllocationId());
				throwJobRegistryException(405);
			}

			getProperAllocationRepositoryDB(allocation).storeAllocation(
					allocation);
		} catch (DatabaseException e) {
			throwJobRegistryException(402, e);
		}
	}

	/**
	 * A duplicate raises 406 through reservationExists; the target repository follows
	 * ReservationStatus.isActive.
	 */
	public void addReservation(Reservation reservation)
			throws ExJobRegistryFailure {
		try {
			logger.debug("adding reservation ["
					+ reservation.getReservationId() + "]");
			
			if (reservationExists(reservation.getReservationId())) {
				logger.error("ERROR_RESERVATION_ALREADY_EXISTS: "
						+ reservation.getReservationId());
				throwJobRegistryException(406);
			}

			getProperReservationRepositoryDB(reservation).storeReservation(
					reservation);
		} catch (DatabaseException e) {
			throwJobRegistryException(402, e);
		}
	}

	/**
	 * A reference is identified by job id plus name; a duplicate raises 406, the same code as a
	 * duplicate reservation, and new references always go into the active repository.
	 */
	public void addReference(FileReference ref) throws ExJobRegistryFailure {
		try {
			logger.debug("adding reference [" + ref.getName() + "]"
					+ " for job [" + ref.getJobId() + "] ...");
			
			if (referenceExists(ref.getJobId(), ref.getName())) {
				logger.error("ERROR_REFERENCE_ALREADY_EXISTS: "
						+ ref.getName() + " of job " + ref.getJobId());
				throwJobRegistryException(406);
			}

			jobRepositoryDBActive.storeReference(ref);
		} catch (DatabaseException e) {
			throwJobRegistryException(402, e);
		}
	}

	/**
	 * No duplicate check is made here; the whole collection is passed to the active repository in
	 * one call.
	 */
	public void addFiles(Collection<CoallocationInOutFileDir> files)
			throws ExJobRegistryFailure {
		try {
			logger.debug("adding #" + files.size() + " to registry");

			jobRepositoryDBActive.storeFiles(files);
		} catch (DatabaseException e) {
			throwJobRegistryException(402, e);
		}
	}

	/**
	 * Picks the repository from the job's status at call time, with the same rule addJob uses.
	 */
	public void removeJob(JobInfo job) throws ExJobRegistryFailure {
		try {
			logger.debug("removing job [" + job.getJobId() + "]");
			getProperJobRepositoryDB(job.getJobStatus()).removeJob(job);
		} catch (DatabaseException e) {
			throwJobRegistryException(402, e);
		}
	}

	/**
	 * The write flag goes into the filter, which supplies the access mode for the query; the
	 * result is null when no match is found.
	 */
	public JobInfo getJobInfo(String jobId, boolean write)
			throws ExJobRegistryFailure {
		return getObject(JobFilter.createIdFilter(JobFilter.Field.OBJECT, jobId, write));
	}

	public TaskInfo getTaskInfo(String jobId, String taskId, boolean write)
			throws ExJobRegistryFailure {
		return getObject(TaskFilter.createIdFilter(TaskFilter.Field.OBJECT, jobId, taskId, write));
	}

	public TaskCoallocation getCoallocation(String coallocationId, boolean write)
			throws ExJobRegistryFailure {
		return getObject(TaskCoallocationFilter.createIdFilter(
				TaskCoallocationFilter.Field.OBJECT, coallocationId, write));
	}

	public Allocation getAllocation(String allocationId, boolean write)
			throws ExJobRegistryFailure {
		return getObject(AllocationFilter.createIdFilter(
				AllocationFilter.Field.OBJECT, allocationId, write));
	}

	public Reservation getReservation(String reservationId, boolean write)
			throws ExJobRegistryFailure {
		return getObject(ReservationFilter.createIdFilter(
				ReservationFilter.Field.OBJECT, reservationId, write));
	}
	
	/**
	 * Files are looked up by their numeric database id rather than by a string identifier.
	 */
	public CoallocationInOutFileDir getFile(int dbId, boolean write) throws ExJobRegistryFailure {
		return getObject(FileFilter.createIdFilter(dbId, write));
	}

	/**
	 * The String element type is fixed only by this signature; the caller's filter decides which
	 * field the query returns.
	 */
	@SuppressWarnings("unchecked")
	public Collection<String> queryJobs(JobFilter filter)
			throws ExJobRegistryFailure {
		return getObjects(filter);
	}

	/**
	 * Forces the filter to select whole objects; this changes the caller's filter, which keeps
	 * OBJECT afterwards.
	 */
	public Collection<JobInfo> getJobs(JobFilter filter)
			throws ExJobRegistryFailure {
		filter.setField(JobFilter.Field.OBJECT);
		return getObjects(filter);
	}

	@SuppressWarnings("unchecked")
	public Collection<String> queryTasks(TaskFilter filter)
			throws ExJobRegistryFailure {
		return getObjects(filter);
	}

	public Collection<TaskInfo> getTasks(TaskFilter filter)
			throws ExJobRegistryFailure {
		filter.setField(TaskFilter.Field.OBJECT);
		return getObjects(filter);
	}

	public Collection<TaskCoallocation> getCoallocations(
			TaskCoallocationFilter filter) throws ExJobRegistryFailure {
		filter.setField(TaskCoallocationFilter.Field.OBJECT);
		return getObjects(filter);
	}

	/**
	 * Unlike the other get methods, this leaves the filter's field as given.
	 */
	public Collection<CoallocationInOutFileDir> getFiles(FileFilter filter) throws ExJobRegistryFailure {
		return getObjects(filter);
	}

	@SuppressWarnings("unchecked")
	public Collection<String> queryReservations(ReservationFilter filter)
			throws ExJobRegistryFailure {
		return getObjects(filter);
	}

	public Collection<Reservation> getReservations(ReservationFilter filter)
			throws ExJobRegistryFailure {
		filter.setField(ReservationFilter.Field.OBJECT);
		return getObjects(filter);
	}

	/**
	 * Returns the allocations of one reservation, merged from the repositories the filter allows
	 * and sorted by RegComparator.
	 */
	public Collection<Allocation> queryAllocations(String reservationId)
			throws ExJobRegistryFailure {
		AllocationFilter filter = new AllocationFilter(
				AllocationFilter.Field.OBJECT);
		filter.setReservationId(reservationId);
		return getObjects(filter);
	}

	/**
	 * Selects only the URL of the reference named refName in job jobId; the result is null when
	 * none matches.
	 */
	public String getReferenceUrl(String jobId, String refName)
			throws ExJobRegistryFailure {
		ReferenceFilter filter = new ReferenceFilter(
				ReferenceFilter.Field.URL);
		filter.setName(refName);
		filter.setJobId(jobId);
		return getObject(filter);
	}

	/**
	 * Task ids are read as combined strings, from the active repository first, and ComplexId turns
	 * each one into a TaskIdentifier. Unlike getObjects, the result is not sorted, and a failure
	 * in either a query or a conversion becomes code 402.
	 */
	@SuppressWarnings("unchecked")
	public Collection<TaskIdentifier> queryTaskId(TaskFilter taskFilter)
			throws ExJobRegistryFailure {
		Collection<TaskIdentifier> result = new LinkedList<TaskIdentifier>();
		Collection<String> tmp = new LinkedList<String>();

		String query = taskFilter.getQuery();

		try {
			jobRepositoryDBActive.executeFilter(query,
					taskFilter.getAccessMode(), tmp);

			if (!taskFilter.isActiveDbOnly()) {
				jobRepositoryDB.executeFilter(query,
						taskFilter.getAccessMode(), tmp);
			}

			for (String complexId : tmp) {
				result.add(ComplexId.getTaskIdentifier(complexId));
			}

		} catch (Exception ex) {
			logger.error(ex);
			throwJobRegistryException(402, ex);
		}

		return result;
	}

	/**
	 * Falls back to the finished repository only when the active one found nothing and the filter
	 * allows both, so an object found in the active repository hides any copy in the other. The
	 * caller chooses the generic type, and it is not checked here.
	 */
	public <T> T getObject(Filter filter)
			throws ExJobRegistryFailure {
		String query = filter.getQuery();

		T result = null;

		try {
			result = jobRepositoryDBActive.executeFilter(query, filter.getAccessMode());

			if (result == null && !filter.isActiveDbOnly()) {
				result = jobRepositoryDB.executeFilter(query, filter.getAccessMode());
			}

			return result;
		} catch (Exception ex) {
			logger.error(ex);
			throwJobRegistryException(402, ex);
		}

		// throwJobRegistryException always throws, but Java cannot see that, so a return is still
		// required here.
		return null;
	}

	/**
	 * Both repositories append into the same list, active results first, and the combined list is
	 * then sorted with RegComparator.
	 */
	@SuppressWarnings("unchecked")
	public <T extends Comparable> Collection<T> getObjects(Filter filter)
			throws ExJobRegistryFailure {
		Collection<T> result = new LinkedList<T>();

		String query = filter.getQuery();
		logger.debug("OQL Query: " + query);
		
		try {
			jobRepositoryDBActive.executeFilter(query, filter.getAccessMode(),
					result);

			if (!filter.isActiveDbOnly()) {
				jobRepositoryDB.executeFilter(query, filter.getAccessMode(), result);
			}

			// The cast holds because result was created as a LinkedList above.
			Collections.sort((LinkedList<T>) result, new RegComparator());
		} catch (Exception ex) {
			logger.error(ex);
			throwJobRegistryException(402, ex);
		}

		return result;
	}

	/**
	 * Uses an identifier-only filter without write access; the active repository is asked first,
	 * and the second query is skipped when it already has a match.
	 */
	public boolean jobExists(String jobId) throws ExJobRegistryFailure {
		try {
			JobFilter jf = JobFilter.createIdFilter(JobFilter.Field.IDENTIFIER,	jobId, false);
			String query = jf.getQuery();
			return jobRepositoryDBActive.hasResults(query)
					|| jobRepositoryDB.hasResults(query);
		} catch (Exception e) {
			logger.error(e);
			throwJobRegistryException(402, e);
		}

		return false;
	}

	/**
	 * Same test as jobExists, but the finished repository is queried first.
	 */
	public boolean taskExists(String jobId, String taskId)
			throws ExJobRegistryFailure {
		try {
			TaskFilter jf = TaskFilter.createIdFilter(TaskFilter.Field.IDENTIFIER, jobId, taskId, false);
			String query = jf.getQuery();
			return jobRepositoryDB.hasResults(query)
					|| jobRepositoryDBActive.hasResults(query);
		} catch (Exception e) {
			logger.error(e);
			throwJobRegistryException(402, e);
		}

		return false;
	}

	public boolean reservationExists(String resId) throws ExJobRegistryFailure {
		try {
			ReservationFilter filter = ReservationFilter
					.createIdFilter(ReservationFilter.Field.IDENTIFIER, resId,
							false);
			String query = filter.getQuery();

			return jobRepositoryDB.hasResults(query)
					|| jobRepositoryDBActive.hasResults(query);
		} catch (Exception e) {
			logger.error(e);
			throwJobRegistryException(402, e);
		}

		return false;
	}

	/**
	 * Selects the URL field only to test whether a reference with this job id and name exists.
	 */
	public boolean referenceExists(String jobId, String refName)
			throws ExJobRegistryFailure {
		try {
			ReferenceFilter filter = new ReferenceFilter(
					ReferenceFilter.Field.URL);
			filter.setJobId(jobId);
			filter.setName(refName);
			String query = filter.getQuery();

			return jobRepositoryDB.hasResults(query)
					|| jobRepositoryDBActive.hasResults(query);
		} catch (Exception e) {
			logger.error(e);
			throwJobRegistryException(402, e);
		}

		return false;
	}

	public String getJobOwner(String jobId) throws ExJobRegistryFailure {
		return getObject(JobFilter.createIdFilter(JobFilter.Field.OWNER, jobId, false));
	}

	public String getJobUserDescription(String jobId)
			throws ExJobRegistryFailure {
		return getObject(JobFilter.createIdFilter(
				JobFilter.Field.USER_DESCRIPTION, jobId, false));
	}

	public String getTaskOwner(String jobId, String taskId)
			throws ExJobRegistryFailure {
		return getObject(TaskFilter.createIdFilter(TaskFilter.Field.OWNER, jobId, taskId, false));
	}


	/**
	 * Commits the active repository before the finished one, each only if its isActive reports
	 * true; if the first commit throws, the second is not attempted.
	 */
	public void commitChanges() throws DatabaseException {
		if (jobRepositoryDBActive.isActive()) {
			jobRepositoryDBActive.commitChanges();
		}

		if (jobRepositoryDB.isActive()) {
			jobRepositoryDB.commitChanges();
		}
	}

	/**
	 * Same order as commitChanges, but any exception ends the attempt without being reported, so a
	 * failing first commit also leaves the second uncommitted.
	 */
	public void commitChangesNoEx() {
		try {
			if (jobRepositoryDBActive.isActive()) {
				jobRepositoryDBActive.commitChanges();
			}

			if (jobRepositoryDB.isActive()) {
				jobRepositoryDB.commitChanges();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Rolls back in the same order as commitChanges.
	 */
	public void rollbackChanges() {
		if (jobRepositoryDBActive.isActive()) {
			jobRepositoryDBActive.rollbackChanges();
		}

		if (jobRepositoryDB.isActive()) {
			jobRepositoryDB.rollbackChanges();
		}
	}

	/**
	 * The null checks let this run from the constructor's failure path, before both fields are
	 * set.
	 */
	public void close() {
		if (jobRepositoryDBActive != null)
			jobRepositoryDBActive.close();
		if (jobRepositoryDB != null)
			jobRepositoryDB.close();
	}

	/**
	 * Commits both repositories first, so pending changes are written before the job is read from
	 * the active repository.
	 */
	public void moveJobFromActive(String jobId) throws ExJobRegistryFailure {
		try {
			if (jobRepositoryDB.isActive()) {
				jobRepositoryDB.commitChanges();
			}

			if (jobRepositoryDBActive.isActive()) {
				jobRepositoryDBActive.commitChanges();
			}

			// The access mode is given here explicitly as Shared rather than taken from the
			// filter.
			JobInfo job = (JobInfo) jobRepositoryDBActive
					.executeFilter(JobFilter.createIdFilter(
							JobFilter.Field.OBJECT, jobId, true).getQuery(),
							AccessMode.Shared);

			// A job absent from the active repository is not an error; nothing is copied, but its
			// file references are still moved.
			if (job != null) {
				logger.debug("found job in active db ...");
				// The job is stored in the finished repository before it is removed from the
				// active one; only the active repository is committed afterwards.
				jobRepositoryDB.storeJob(job);
				jobRepositoryDBActive.removeJob(job);
				logger.debug("job successfully moved to inactive db ...");
			} 
			
			if (jobRepositoryDBActive.isActive()) {
				jobRepositoryDBActive.commitChanges();
			}
						
			logger.debug("moving job file references ...");
			// This helper commits both repositories again before it reads the references.
			moveJobFileReferencesFromActive(jobId);
			
		} catch (Exception e) {
			logger.error(e);
			throwJobRegistryException(402, e);
		}
	}

	/**
	 * Same sequence as moveJobFromActive for one task identified by job id and task id; a missing
	 * task is skipped without error, and no file references are moved.
	 */
	public void moveTaskFromActive(String jobId, String taskId)
			throws ExJobRegistryFailure {
		try {
			if (jobRepositoryDB.isActive()) {
				jobRepositoryDB.commitChanges();
			}

			if (jobRepositoryDBActive.isActive()) {
				jobRepositoryDBActive.commitChanges();
			}

			TaskFilter taskFilter = new TaskFilter(TaskFilter.Field.OBJECT);
			taskFilter.addJobId(jobId);
			taskFilter.setTaskId(taskId);

			TaskInfo taskInfo = (TaskInfo) jobRepositoryDBActive.executeFilter(
					taskFilter.getQuery(), AccessMode.Shared);

			if (taskInfo != null) {
				jobRepositoryDB.storeTask(taskInfo);
				jobRepositoryDBActive.removeTask(taskInfo);
			}

			if (jobRepositoryDBActive.isActive()) {
				jobRepositoryDBActive.commitChanges();
			}
		} catch (Exception e) {
			logger.error(e);
			throwJobRegistryException(402, e);
		}
	}

	/**
	 * Same sequence for a coallocation; a missing one is skipped without error.
	 */
	public void moveCoallocationFromActive(String coallocationId)
			throws ExJobRegistryFailure {
		try {
			if (jobRepositoryDB.isActive()) {
				jobRepositoryDB.commitChanges();
			}

			if (jobRepositoryDBActive.isActive()) {
				jobRepositoryDBActive.commitChanges();
			}

			TaskCoallocationFilter coallocFilter = new TaskCoallocationFilter(
					TaskCoallocationFilter.Field.OBJECT);
			coallocFilter.setCoallocationId(coallocationId);

			TaskCoallocation coalloc = (TaskCoallocation) jobRepositoryDBActive
					.executeFilter(coallocFilter.getQuery(),
							AccessMode.Shared);

			if (coalloc != null) {
				jobRepositoryDB.storeCoallocation(coalloc);
				jobRepositoryDBActive.removeCoallocation(coalloc);
			}

			if (jobRepositoryDBActive.isActive()) {
				jobRepositoryDBActive.commitChanges();
			}
		} catch (Exception e) {
			logger.error(e);
			throwJobRegistryException(402, e);
		}
	}
	
	/**
	 * Moves every file record of the coallocation; when none is found, empty collections are
	 * passed to storeFiles and removeFiles.
	 */
	public void moveFilesFromActive(String coallocationId) throws ExJobRegistryFailure {
		try {
			if (jobRepositoryDB.isActive()) {
				jobRepositoryDB.commitChanges();
			}

			if (jobRepositoryDBActive.isActive()) {
				jobRepositoryDBActive.commitChanges();
			}

			FileFilter fileFilter = new FileFilter(coallocationId);
			Collection<CoallocationInOutFileDir> files = new LinkedList<CoallocationInOutFileDir>();
			jobRepositoryDBActive.executeFilter(fileFilter.getQuery(), AccessMode.Shared, files);
			jobRepositoryDB.storeFiles(files);
			jobRepositoryDBActive.removeFiles(files);
			
			if (jobRepositoryDBActive.isActive()) {
				jobRepositoryDBActive.commitChanges();
			}
		} catch (Exception e) {
			logger.error(e);
			throwJobRegistryException(402, e);
		}
	}
	
	/**
	 * Stores each reference of the job in the finished repository and then removes it from the
	 * active one, one at a time, with a single commit of the active repository at the end.
	 */
	private void moveJobFileReferencesFromActive(String jobId) throws ExJobRegistryFailure {
		try {
			if (jobRepositoryDB.isActive()) {
				jobRepositoryDB.commitChanges();
			}

			if (jobRepositoryDBActive.isActive()) {
				jobRepositoryDBActive.commitChanges();
			}
			
			ReferenceFilter refFilter = new ReferenceFilter(ReferenceFilter.Field.OBJECT);
			refFilter.setJobId(jobId);

			Collection<FileReference> refs = new LinkedList<FileReference>();
			jobRepositoryDBActive.executeFilter(refFilter.getQuery(), AccessMode.Shared, refs);
						
			for (FileReference ref: refs) {
				jobRepositoryDB.storeReference(ref);
				jobRepositoryDBActive.removeReference(ref);
			}
			
			if (jobRepositoryDBActive.isActive()) {
				jobRepositoryDBActive.commitChanges();
			}
		} catch (Exception e) {
			logger.error(e);
			throwJobRegistryException(402, e);
		}
	}

	/**
	 * Holds the allocation's LockManager lock for the whole move; the finally block releases it
	 * with the variant that does not throw, so an unlock problem cannot replace the move's own
	 * outcome.
	 */
	public void moveAllocationFromActive(String allocationId)
			throws ExJobRegistryFailure {
		try {
			org.solneno.broker.shared.synchronization.LockManager
					.lockAllocationInJobReg(allocationId);

			if (jobRepositoryDB.isActive()) {
				jobRepositoryDB.commitChanges();
			}

			if (jobRepositoryDBActive.isActive()) {
				jobRepositoryDBActive.commitChanges();
			}

			Allocation alloc = (Allocation) jobRepositoryDBActive
					.executeFilter(AllocationFilter.createIdFilter(AllocationFilter.Field.OBJECT, allocationId, true).getQuery(), AccessMode.Shared);

			// Unlike a missing job or task, a missing allocation is an error, reported with code
			// 402.
			if (alloc == null) {
				logger.debug("no allocation for movement found {"
						+ allocationId + "}");
				throwJobRegistryException(402, new Exception());
			}
			
			jobRepositoryDB.storeAllocation(alloc);
			jobRepositoryDBActive.removeAllocation(alloc);

			if (jobRepositoryDBActive.isActive()) {
				jobRepositoryDBActive.commitChanges();
			}
		} catch (Exception e) {
			logger.error(e);
			throwJobRegistryException(402, e);
		} finally {
			org.solneno.broker.shared.synchronization.LockManager
					.unlockAllocationInJobRegNoEx(allocationId);
		}
	}

	/**
	 * Same locked sequence as moveAllocationFromActive, applied to a reservation; a missing
	 * reservation also raises 402.
	 */
	public void moveReservationFromActive(String reservationId)
			throws ExJobRegistryFailure {
		try {
			org.solneno.broker.shared.synchronization.LockManager
					.lockReservationInJobReg(reservationId);

			if (jobRepositoryDB.isActive()) {
				jobRepositoryDB.commitChanges();
			}

			if (jobRepositoryDBActive.isActive()) {
				jobRepositoryDBActive.commitChanges();
			}

			Reservation reservation = (Reservation) jobRepositoryDBActive
					.executeFilter(ReservationFilter.createIdFilter(ReservationFilter.Field.OBJECT, reservationId, true).getQuery(), AccessMode.Shared);

			if (reservation == null) {
				logger.debug("no reservation for movement found {"
						+ reservationId + "}");
				throwJobRegistryException(402, new Exception());
			}
	
			jobRepositoryDB.storeReservation(reservation);
			jobRepositoryDBActive.removeReservation(reservation);
			
			if (jobRepositoryDBActive.isActive()) {
				jobRepositoryDBActive.commitChanges();
			}
		} catch (Exception e) {
			logger.error(e);
			throwJobRegistryException(402, e);
		} finally {
			org.solneno.broker.shared.synchronization.LockManager
					.unlockReservationInJobRegNoEx(reservationId);
		}
	}

	/**
	 * A job counts as active until its status is final.
	 */
	protected JobRepositoryDB getProperJobRepositoryDB(JobStatus status) {
		if (!status.isFinal())
			return jobRepositoryDBActive;

		return jobRepositoryDB;
	}

	/**
	 * Tasks use the status's isActive test instead of isFinal.
	 */
	protected JobRepositoryDB getProperTaskRepositoryDB(TaskStatus status) {
		if (status.isActive()) {
			logger.debug("returning jobRepositoryDBActive");
			return jobRepositoryDBActive;
		}

		logger.debug("returning jobRepositoryDB");
		return jobRepositoryDB;
	}

	/**
	 * Coallocations count as active until their status is final.
	 */
	protected JobRepositoryDB getProperCoallocationRepositoryDB(
			CoallocationStatus status) {
		if (!status.isFinal())
			return jobRepositoryDBActive;

		return jobRepositoryDB;
	}

	/**
	 * The choice rests on Allocation.isFinished alone.
	 */
	protected JobRepositoryDB getProperAllocationRepositoryDB(
			Allocation reservation) {
		if (!reservation.isFinished())
			return jobRepositoryDBActive;

		return jobRepositoryDB;
	}

	/**
	 * Reservations stay in the active repository for as long as ReservationStatus.isActive accepts
	 * their status.
	 */
	protected JobRepositoryDB getProperReservationRepositoryDB(
			Reservation reservation) {
		if (ReservationStatus.isActive(reservation.getStatus()))
			return jobRepositoryDBActive;

		return jobRepositoryDB;
	}


	// ----------------------------------------
	// help methods
	// ----------------------------------------
	private boolean isCoallocationActive(TaskCoallocation coalloc) {
		// Used only for the log line in addCoallocation; where that method stores the coallocation
		// does not depend on it.
		return !coalloc.getCoallocationStatus().isFinal();
	}

	/**
	 * Applies the same test as getProperTaskRepositoryDB, so the logged label matches the chosen
	 * repository.
	 */
	private boolean isTaskActive(TaskInfo ti) {

		return ti.getTaskStatus().isActive();
	}

	/**
	 * Applies the same rule as getProperJobRepositoryDB, so the label logged by addJob matches
	 * where the job is stored.
	 */
	private boolean isJobActive(JobInfo ji) {

		return !ji.getJobStatus().isFinal();
	}

	/**
	 * Throws with no cause; the duplicate checks in the add methods use it.
	 */
	private void throwJobRegistryException(int errorCode) throws ExJobRegistryFailure {
		throwJobRegistryException(errorCode, null);
	}
	
	/**
	 * Always throws; because it is declared void, callers still need a following return where a
	 * value is expected.
	 */
	private void throwJobRegistryException(int errorCode, Exception cause) throws ExJobRegistryFailure {
		throw new ExJobRegistryFailure(errorCode, cause);
	}
}
