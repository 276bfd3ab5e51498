/*
 * Exposes the broker's remote operations over Java RMI and turns each client call into work on
 * broker jobs, tasks, reservations, coallocations and proxies. Calls that act on an existing job,
 * task or reservation typically record the user's request as an event, lock the target through the
 * Registry singleton, act on it, and unlock it in a finally block so a failure does not leave it
 * locked. tailFile and sendCommand first find the task's master coallocation in the JobRegistry,
 * then may lend the caller's credential to it for that one call. Failures reach the client as
 * QCGException, with lower-level errors wrapped under receiver, registry or broker error codes.
 * updateProxy and the status-change signals hand their longer work to a background thread or to
 * StatusChangeService.
 */
package org.solneno.broker.receiver;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.ietf.jgss.GSSCredential;
import org.solneno.broker.broker.coallocation.BrokerCoallocation;
import org.solneno.broker.broker.events.QCGBrokerEvents;
import org.solneno.broker.broker.job.BrokerJob;
import org.solneno.broker.broker.registry.Registry;
import org.solneno.broker.broker.reservation.BrokerReservation;
import org.solneno.broker.broker.status.StatusChangeService;
import org.solneno.broker.broker.task.BrokerTask;
import org.solneno.broker.eventsreg.QCGBrokerEventType;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.jobreg.ExJobRegistryFailure;
import org.solneno.broker.jobreg.JobRegistry;
import org.solneno.broker.jobreg.TaskCoallocation;
import org.solneno.broker.jobreg.filter.TaskCoallocationFilter;
import org.solneno.broker.jobreg.filter.TaskFilter;
import org.solneno.broker.middleware.LocalStatus;
import org.solneno.broker.proxyreg.ExProxyRegistryFailure;
import org.solneno.broker.proxyreg.ProxyInfo;
import org.solneno.broker.proxyreg.ProxyRegistry;
import org.solneno.broker.scheduling.PLGrid.ScheduledTask;
import org.solneno.broker.scheduling.PLGrid.SchedulerImpl;
import org.solneno.broker.scheduling.PLGrid.SecurityContext;
import org.solneno.broker.scheduling.PLGrid.modules.ResourceProvider;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.ResourceDiscovery;
import org.solneno.broker.schemas.jobdesc.Task;
import org.solneno.broker.shared.ResourceProviderDefinition;
import org.solneno.broker.shared.constants.CoallocationLocalStatus;
import org.solneno.broker.shared.constants.CoallocationStatus;
import org.solneno.broker.shared.constants.JobStatus;
import org.solneno.broker.shared.constants.TaskStatus;
import org.solneno.broker.shared.errors.QCGErrors;
import org.solneno.broker.shared.properties.QCGProperties;
import org.solneno.broker.shared.properties.QCGProperty;
import org.solneno.broker.types.AuthorizationContext;
import org.solneno.broker.types.ResourceFilter;
import org.solneno.broker.types.SubmissionRequest;
import org.solneno.broker.util.xslt.XsltTransformations;

/**
 * Interface implementation<br>
 * 
 * 
 */
public class JobReceiverInterfaceImpl extends UnicastRemoteObject implements JobReceiverInterface {

	/**
	 * Empty constructur
	 * 
	 * @throws RemoteException
	 */
	public JobReceiverInterfaceImpl() throws RemoteException {
		// The UnicastRemoteObject constructor exports this object to RMI, which is why it can
		// throw RemoteException; remote clients can reach it once this returns.
		super();
	}
	/**
	 * One logger for the class, used for debug traces of identifiers and for errors logged before
	 * they are rethrown to the client.
	 */
	private static Logger logger=Logger.getLogger(JobReceiverInterfaceImpl.class);
	
	/**
	 * Creates new reeserwation
	 * 
	 * @param submissionRequest
	 * @param authContext - defines user's etc.
	 * @return reservation ID
	 * @throws QCGException
	 * @throws RemoteException
	 */
	@Override
	public String createReservation(SubmissionRequest submissionRequest, AuthorizationContext authContext) throws QCGException, RemoteException {
		// A QCGException from the reservation layer is logged and rethrown unchanged so its own
		// error code reaches the client; any other exception is wrapped as
		// RECEIVER.CREATE_RESERVATION, carrying only its message.
		try {
			String reservationId = BrokerReservation.submit(submissionRequest, authContext);
			logger.debug("reservationId = " + reservationId);
			return reservationId;
		}
		catch (QCGException ex) {
			logger.error("Failed to create reservation: " + ex, ex);		
			throw ex;
		}
		catch (Exception ex) {
			logger.error("Failed to create reservation: " + ex, ex);		
			throw new QCGException(QCGErrors.RECEIVER.CREATE_RESERVATION, ex.getMessage());
		}
	}
	
	
	
	/**
	 * Creates new job, starts it and returns job ID 
	 * @param submissionRequest job definition to start
	 * @param authContext - defines user's etc.
	 * @return job ID
	 * @throws QCGException
	 * @throws RemoteException
	 */
	@Override
	public String submitJob(SubmissionRequest submissionRequest, AuthorizationContext authContext) throws QCGException, RemoteException {
		try {
			// The caller's proxy is registered before the job is submitted, so if registration
			// fails with ExProxyRegistryFailure no job is created and the client gets
			// PROXYREG_ACCESS instead.
			ProxyRegistry proxyReg = ProxyRegistry.getInstance();
			proxyReg.registerProxy(authContext);
			String jobId = BrokerJob.submit(submissionRequest, authContext);
			logger.debug("JobID = " + jobId);
			return jobId;
		}
		catch (QCGException ex) {
			// Catch order matters: QCGException and ExProxyRegistryFailure are handled before the
			// generic branch, which maps every other failure to RECEIVER.JOB_SUBMIT.
			logger.error("Can't submitCoallocations job: " + ex, ex);		
			throw ex;
		}
		catch (ExProxyRegistryFailure ex) {
			logger.error("Failed to store a proxy: " + ex.getMessage());
			throw new QCGException(QCGErrors.PROXYREG.PROXYREG_ACCESS, ex.getMessage());
		}
		catch (Exception ex) {
			logger.error("Can't submitCoallocations job: " + ex, ex);		
			throw new QCGException(QCGErrors.RECEIVER.JOB_SUBMIT, ex.getMessage());
		}
	}
	
	
	/**
	 * Submitts new task to a working job
	 * @param jobId
	 * @param taskDefinition
	 * @param domain
	 * @param authContext - defines user's etc.
	 * @return
	 * @throws QCGException
	 * @throws RemoteException
	 */
	@Override
	public String submitTask(String jobId, String taskDefinition, String domain, AuthorizationContext authContext)
							throws QCGException, RemoteException {
		// Rejects every call with BROKER.NOT_SUPPORTED without looking at any argument.
		throw new QCGException(QCGErrors.BROKER.NOT_SUPPORTED, "'submitTask' not supported");
	}

	/**
	 * Registers new proxy
	 * @throws QCGException
	 * @throws RemoteException 
	 */
	@Override
	public void registerProxy(ProxyInfo proxyInfo) throws QCGException, RemoteException {
		// Only registry failures are translated to PROXYREG_ACCESS; other runtime exceptions from
		// the registry propagate as they are.
		ProxyRegistry proxyReg = ProxyRegistry.getInstance();
		try {
			proxyReg.registerProxy(proxyInfo);
		} catch (ExProxyRegistryFailure e) { 
			throw new QCGException(QCGErrors.PROXYREG.PROXYREG_ACCESS, e.getMessage());
		}
	}
	
	/**
	 * Unregisters existing proxy
	 * @throws QCGException
	 * @throws RemoteException 
	 */
	@Override
	public void unregisterProxy(String owner, String name) throws QCGException, RemoteException {
		// Same translation as registerProxy, with the proxy identified by owner and name.
		ProxyRegistry proxyReg = ProxyRegistry.getInstance();
		try {
			proxyReg.unregisterProxy(owner, name);
		} catch (ExProxyRegistryFailure e) { 
			throw new QCGException(QCGErrors.PROXYREG.PROXYREG_ACCESS, e.getMessage());
		}		
	}
	
	/**
	 * Works in two phases: under the job lock the job's proxy is replaced and its status captured;
	 * then a background thread pushes the new proxy expiry time to each task and clears the
	 * credential-expired flag on their coallocations. The method returns once that thread is
	 * started, so the client does not wait for the per-task updates. authContext must not be null,
	 * since its user DN is read before any check.
	 */
	@Override
	public void updateProxy(String jobId, AuthorizationContext authContext) throws QCGException, RemoteException {
		logger.debug("updating proxy for user [" + authContext.getUserDN()+"] ...");
		BrokerJob job = null;
		
		// The request event is logged before the lookup, so it appears even when the job is not in
		// the registry.
		QCGBrokerEvents.getInstance().jobUserRequest(jobId, "update proxy");
		
		Registry reg = Registry.getInstance();
		JobStatus jobStatus;
		try {
			// The status is read while the lock is held; the background thread later uses it to
			// decide whether its registry queries are restricted to the active store.
			job = reg.lockJob(jobId);
			job.updateJobProxy(authContext);
			jobStatus = job.getJobInfo().getJobStatus();
			QCGBrokerEvents.getInstance().jobMessage(jobId, QCGBrokerEventType.INFO, "job proxy updated");
		}
		catch (QCGException ex) {
			QCGBrokerEvents.getInstance().jobMessage(jobId, QCGBrokerEventType.ERROR, "failed to update job proxy: "+ex);
			throw ex;
		}		
		catch (Exception ex) {
			// Any failure that is not a QCGException, including a job missing from the registry,
			// reaches the client as JOBREG.NOJOBID with the job ID as message.
			QCGBrokerEvents.getInstance().jobMessage(jobId, QCGBrokerEventType.ERROR, "failed to update job proxy: "+ex);
			logger.error("Job ["+jobId+"] not exists in registry: " + ex);
			throw new QCGException(QCGErrors.JOBREG.NOJOBID, jobId);
		}
		finally {
			// lockJob may throw before assigning, in which case job stays null and no unlock is
			// attempted.
			if (job != null)
				reg.unlockJob(job);
		}
		
		// Copy of the job ID captured by the anonymous thread below.
		final String jobId_ = jobId;
		final long newProxyValidTo;
		
		
		try {
			// The expiry is an absolute time in epoch milliseconds: remaining lifetime in seconds
			// times 1000 plus now, e.g. 7200 s left at now = 1,000,000 ms gives 8,200,000 ms. The
			// 1000L literal keeps the product in long arithmetic. If the lifetime cannot be read,
			// the job's proxy stays updated but tasks and coallocations are left as they were and
			// the client still sees success.
			newProxyValidTo = System.currentTimeMillis() + authContext.getProxyRegistryAccess().getProxy().getRemainingLifetime() * 1000L; 
		}
		catch (Exception ex) {
			logger.error("Failed to get proxy remaining life time: " + ex, ex);
			return;
		}

		// Errors inside this thread are only logged; they cannot reach the RMI caller, which has
		// already returned.
		new Thread() {
			public void run() {
				try {
					JobRegistry jobReg = JobRegistry.getInstance();

					TaskFilter filter = new TaskFilter(TaskFilter.Field.IDENTIFIER);
					filter.addJobId(jobId_);
					// For a job that is not in a final state the task query is restricted with
					// setActiveDbOnly; for a final job no such restriction is set.
					if (!jobStatus.isFinal()) {
						filter.setActiveDbOnly(true);
					}
					
					Collection<String> taskIds = jobReg.getObjects(filter);
					
					Registry reg = Registry.getInstance();
					
					BrokerTask brokerTask;
					for (String taskId : taskIds) {
						brokerTask = null;
						// Each task is locked and unlocked on its own, so a task that fails is
						// logged as an error event and the loop moves on to the next one.
						try {
							brokerTask = reg.lockTask(jobId_, taskId);
							brokerTask.getTaskInfoCache().setProxyValidTo(newProxyValidTo);
							QCGBrokerEvents.getInstance().taskMessage(jobId_, taskId, QCGBrokerEventType.INFO, "updating proxy validation time to: "+newProxyValidTo);
						}
						catch (Exception ex) {
							QCGBrokerEvents.getInstance().taskMessage(jobId_, taskId, QCGBrokerEventType.ERROR, "failed to update proxy validation time");
							logger.error("Failed to update proxy valid to for task [" + taskId +"]: " + ex, ex);
						}
						finally {
							if (brokerTask != null)
								reg.unlockTask(brokerTask);
						}
						
						//update coallocations for task
						TaskCoallocationFilter cFilter = new TaskCoallocationFilter(TaskCoallocationFilter.Field.IDENTIFIER);
						// This lookup runs after the task's finally block, so coallocations are
						// still processed for a task whose own update failed.
						cFilter.addJobId(jobId_);
						cFilter.setTaskId(taskId);
						if (!jobStatus.isFinal()) {
							cFilter.setActiveDbOnly(true);
						}
						Collection<String> coallocations = jobReg.getObjects(cFilter);
						
						BrokerCoallocation coallocation;
						for (String cId : coallocations) {
							coallocation = null;
							try {
								coallocation = reg.lockCoallocation(cId);
								// Once the flag is cleared, tailFile and sendCommand skip their
								// owner and credential checks for this coallocation.
								coallocation.setCredentialExpired(false);
								QCGBrokerEvents.getInstance().coallocationMessage(coallocation.getTaskCoallocation().getIdentifier(), QCGBrokerEventType.INFO, "reset credential expiration flag");
							}
							catch (Exception ex) {
								logger.error("Failed to update credential expired for coallocation ["+cId+"]: " + ex, ex);
							}
							finally {
								if (coallocation != null) {
									reg.unlockCoallocation(coallocation);
								}
							}
						}						
					}	
				}
				catch (Exception ex2) {
					// Reached when a registry query itself fails, which ends the updates for all
					// remaining tasks of the job.
					logger.error("Failed to update job's ["+jobId_+"] tasks proxy validation time: " + ex2, ex2);
				}
			}			
		}.start();
	}
	
	
	/**
	 * Cancels given job
	 * @param jobId
	 * @param authContext - defines user's etc.
	 * @throws QCGException
	 * @throws RemoteException
	 */
	@Override
	public void cancelJob(String jobId, AuthorizationContext authContext) throws QCGException, RemoteException {
		BrokerJob job = null;	
		GSSCredential alternativeCredential = null;
		
		QCGBrokerEvents.getInstance().jobUserRequest(jobId, "cancel");
		
		// The caller's credential, when present, is passed on as an alternative credential; if
		// reading it fails, only a warning is logged and cancellation goes ahead with null.
		try {
			if (authContext != null && authContext.getCredential() != null) {
				alternativeCredential = authContext.getCredential();
			}
		}
		catch (Exception ex) {
			logger.warn("Failed to get authorization context's credential: " + ex);
		}
		
		// Exceptions from locking or cancelling propagate to the client unchanged; only the unlock
		// is guaranteed.
		try {
			job = Registry.getInstance().lockJob(jobId);
			job.cancel(alternativeCredential);
		}
		finally {
			if (job != null) Registry.getInstance().unlockJob(job);
		}
	}

	/**
	 * Cancels task's execution.
	 * 
	 * @param jobId
	 * @param taskId
	 * @param authContext - defines user's etc.
	 * @throws QCGException
	 * @throws RemoteException
	 */
	@Override
	public void cancelTask(String jobId, String taskId, AuthorizationContext authContext) throws QCGException, 
						RemoteException {
		// Task-level counterpart of cancelJob: the optional caller credential is handed to
		// BrokerTask.cancel while the single task is locked by job and task ID.
		BrokerTask task = null;	
		GSSCredential alternativeCredential = null;
		
		QCGBrokerEvents.getInstance().taskUserRequest(jobId, taskId, "cancel");
		
		try {
			if (authContext != null && authContext.getCredential() != null) {
				alternativeCredential = authContext.getCredential();
			}
		}
		catch (Exception ex) {
			logger.warn("Failed to get authorization context's credential: " + ex);
		}
		
		try {
			task = Registry.getInstance().lockTask(jobId, taskId);
			task.cancel(alternativeCredential);
		}
		finally {
			if (task != null) Registry.getInstance().unlockTask(task);
		}
	}
	
	
	/**
	 * Canceles existing reservation.
	 * 
	 * @param reservationId
	 * @param authContext - defines user's etc.
	 * @throws QCGException
	 * @throws RemoteException
	 */	@Override
	
	public void cancelReservation(String reservationId, AuthorizationContext authContext) throws QCGException, RemoteException {
		BrokerReservation reservation = null;
		
		QCGBrokerEvents.getInstance().reservationUserRequest(reservationId, "cancel");
		
		Registry registry = Registry.getInstance();
		// The reservation is removed from the registry only after cancel returns normally; if
		// cancel throws, it stays registered and is merely unlocked.
		try {
			reservation = registry.lockReservation(reservationId);
			reservation.cancel();
			registry.removeReservation(reservationId);
		}
		finally {
			if (reservation != null && registry != null) registry.unlockReservation(reservation);
		}
	}
	
	/**
	 * Commits job's execution
	 * @param jobId
	 * @throws QCGException
	 * @throws RemoteException
	 */
	@Override
	public void commitJob(String jobId) throws QCGException, RemoteException {
		// Unlike the cancel and cleanup calls, commit takes no credential from the client and has
		// no authorization context.
		BrokerJob job = null;
		
		QCGBrokerEvents.getInstance().jobUserRequest(jobId, "commit");
		
		try {
			job = Registry.getInstance().lockJob(jobId);
			job.commit();
		}
		finally {
			if (job != null) Registry.getInstance().unlockJob(job);
		}		
	}
	
	/**
	 * Commits task's execution
	 * @param jobId
	 * @param taskId
	 * @throws QCGException
	 * @throws RemoteException
	 */
	@Override
	public void commitTask(String jobId, String taskId) throws QCGException, RemoteException {
		// Task-level counterpart of commitJob, locking the single task identified by job and task
		// ID.
		BrokerTask task = null;
		
		QCGBrokerEvents.getInstance().taskUserRequest(jobId, taskId, "commit");
		
		try {
			task = Registry.getInstance().lockTask(jobId, taskId);
			task.commit();
		}
		finally {
			if (task != null) Registry.getInstance().unlockTask(task);
		}		
	}

	/**
	 * Picks the coallocation of a task that tailFile and sendCommand talk to. It reads the task
	 * status and refuses UNKNOWN, UNSUBMITTED, UNCOMMITTED, QUEUED and PENDING, then loads the
	 * task's coallocations, narrowed to one process group when processGroupId is given. A single
	 * result is returned whether or not it is flagged master; among several, the first flagged
	 * master wins; if none qualifies, JOBREG_ACCESS is thrown. onlyActive restricts both lookups
	 * with setActiveDbOnly.
	 */
	private TaskCoallocation findActiveMasterCoallocation(String jobId, String taskId, String processGroupId, boolean onlyActive) throws QCGException {
		TaskStatus taskStatus = TaskStatus.UNKNOWN;
		
		JobRegistry jobReg = JobRegistry.getInstance();

		try {
			TaskFilter taskFilter = new TaskFilter(TaskFilter.Field.STATUS);
			taskFilter.addJobId(jobId);
			taskFilter.setTaskId(taskId);
			if (onlyActive)
				taskFilter.setActiveDbOnly(true);
			
			// A missing task or any failure of this lookup is reported with error code TAIL_FILE,
			// whichever public method called this one.
			Integer status = (Integer)jobReg.getObject(taskFilter);
			taskStatus = TaskStatus.fromStatusCode(status);
		} catch (Exception e) {
			QCGBrokerEvents.getInstance().taskMessage(jobId, taskId, QCGBrokerEventType.ERROR, "Task/job doesn't exists");
			throw new QCGException(QCGErrors.BROKER.TAIL_FILE, "Task/job doesn't exists");
		}
		
		// A refused status is reported with error code TASK_STATUS, which the callers' catch
		// blocks do not pass through as it is.
		if (taskStatus == TaskStatus.UNKNOWN || taskStatus == TaskStatus.UNSUBMITTED ||
		    taskStatus == TaskStatus.UNCOMMITTED || taskStatus == TaskStatus.QUEUED || taskStatus == TaskStatus.PENDING) {
			QCGBrokerEvents.getInstance().taskMessage(jobId, taskId, QCGBrokerEventType.ERROR, "Task is not running");
			throw new QCGException(QCGErrors.BROKER.TASK_STATUS, "Task is not running");
		}
		
		try {
			TaskCoallocationFilter filter = new TaskCoallocationFilter(TaskCoallocationFilter.Field.OBJECT);
			filter.addJobId(jobId);
			filter.setTaskId(taskId);
			if (onlyActive) {
				filter.setActiveDbOnly(true);
			}
			
			if (processGroupId != null)
				filter.setProcessesGroupId(processGroupId);
			
			Collection<TaskCoallocation> coallocations = jobReg.getObjects(filter);
			
			TaskCoallocation masterCoallocation = null;
			// E.g. two coallocations with only the second flagged master return the second; an
			// empty collection skips the loop and falls to the error below.
			if (coallocations.size() == 1) {
				return coallocations.iterator().next(); 
			}
			for (TaskCoallocation coallocation : coallocations) {
				if (coallocation.isMaster())
					return coallocation;
			}
			
			QCGBrokerEvents.getInstance().taskMessage(jobId, taskId, QCGBrokerEventType.ERROR, "Failed to find master allocation. Check job/task status.");
			throw new QCGException(QCGErrors.JOBREG.JOBREG_ACCESS, "Failed to find master allocation. Check job/task status.");
		}
		catch (ExJobRegistryFailure ex) {
			QCGBrokerEvents.getInstance().taskMessage(jobId, taskId, QCGBrokerEventType.ERROR, "Failed to find master allocation: "+ex);
			logger.error("Failed to find master allocation: "+ex, ex);
			throw new QCGException(QCGErrors.JOBREG.JOBREG_ACCESS, ex.getMessage());
		}

	}
	
	
	/**
	 * Returns the tail of a file in the master coallocation's working directory. A missing path
	 * and a non-positive byte count are replaced by configured defaults before the configured
	 * maximum is checked, so a default that exceeds the maximum is rejected as well.
	 */
	@Override
	public String tailFile(String jobId, String taskId, String processGroupId, String path, long bytes, AuthorizationContext authContext) throws QCGException, RemoteException {
		logger.debug("tailFile - jobId(" + jobId +"), taskId("+taskId+"), bytes(" + bytes+")");
		
		QCGBrokerEvents.getInstance().taskUserRequest(jobId, taskId, "tailFile"+((processGroupId != null) ? (" processGroup("+processGroupId+")") : "") + 
																	 ((path != null) ? (" path("+path+")") : "") + ((bytes > 0) ? (" bytes("+bytes+")") : ""));
		
		if (path == null || path.length() == 0) {
			path = QCGProperties.getProperty(QCGProperty.TAIL_FILE_DEFAULT_NAME);
		}
		if (bytes <= 0) {
			bytes = QCGProperties.getPropertyAsInt(QCGProperty.TAIL_FILE_DEFAULT_SIZE);
		}
		int maxSize = QCGProperties.getPropertyAsInt(QCGProperty.TAIL_FILE_MAX_SIZE);
		// E.g. with a maximum of 65536, a request for 100000 bytes fails here, while a request for
		// 0 first takes the default size and is then checked.
		if (bytes > maxSize) {
			QCGBrokerEvents.getInstance().taskMessage(jobId, taskId, QCGBrokerEventType.ERROR, "Number of bytes too large (" + maxSize + " is maximum)");
			throw new QCGException(QCGErrors.BROKER.TAIL_FILE, "Number of bytes too large (" + maxSize + " is maximum)");
		}		
		
		logger.debug("final tailFile: processGroupId("+processGroupId+"), path("+path+"), bytes("+bytes+")");
		
		try {
			// onlyActive is false, so tailFile may reach coallocations outside the active store,
			// provided their working directory still exists.
			TaskCoallocation masterCoallocation = findActiveMasterCoallocation(jobId, taskId, processGroupId, false);
		
			// A count of zero created working directories is treated as nothing left to read, and
			// the remote call is not attempted.
			if (masterCoallocation.getCreatedWds() == 0) {
				QCGBrokerEvents.getInstance().taskMessage(jobId, taskId, QCGBrokerEventType.ERROR, "Working directory for master allocation already removed.");
				throw new QCGException(QCGErrors.BROKER.TAIL_FILE, "Working directory for master allocation already removed.");
			}
			
			Registry reg = Registry.getInstance();
			BrokerCoallocation brokerCoalloc = null;
			
			try {
				brokerCoalloc = reg.lockCoallocation(masterCoallocation.getCoallocationId());
				// When the coallocation's credential has expired, the caller may stand in only if
				// its DN matches the coallocation owner, ignoring case, and it supplied a
				// credential; that credential is then set as temporary for this one call.
				if (brokerCoalloc.isCredentialExpired()) {
					//case when coallocation's credential expired				
					if (!brokerCoalloc.getCoallocationOwner().equalsIgnoreCase(authContext.getUserDN())) {
						QCGBrokerEvents.getInstance().taskMessage(jobId, taskId, QCGBrokerEventType.ERROR, "Coallocation credential differes from user one.");
						throw new QCGException(QCGErrors.BROKER.CREDENTIAL_EXPIRED, "Job's credential differs from user one [" + 
								brokerCoalloc.getCoallocationOwner() + "] vs ["+authContext.getUserDN()+"]");
					}
					if (authContext.getCredential() == null) {
						QCGBrokerEvents.getInstance().taskMessage(jobId, taskId, QCGBrokerEventType.ERROR, "Job's credential expired");
						throw new QCGException(QCGErrors.BROKER.CREDENTIAL_EXPIRED, "Job's credential expired");
					}
					
					brokerCoalloc.setTemporaryCredential(authContext.getCredential());
				}
				
				return brokerCoalloc.tailFile(path, bytes);
			}
			finally {
				// The temporary credential is cleared before unlocking, so the next holder of the
				// lock does not inherit this caller's credential.
				if (brokerCoalloc != null) {
					//reset temporary credential
					brokerCoalloc.setTemporaryCredential(null);
					reg.unlockCoallocation(brokerCoalloc);
				}
			}
		}

		catch (ExJobRegistryFailure ex) {
			// Registry failures reach the client as JOBREG_ACCESS with the original message.
			QCGBrokerEvents.getInstance().taskMessage(jobId, taskId, QCGBrokerEventType.ERROR, "Failed to tail file: " + ex);
			logger.error("Failed to tail file: " + ex, ex);
			throw new QCGException(QCGErrors.JOBREG.JOBREG_ACCESS, ex.getMessage());
		}
		catch (Exception ex) {
			// TAIL_FILE and CREDENTIAL_EXPIRED errors already carry a client-facing message and
			// are rethrown; every other failure, including a TASK_STATUS or JOBREG_ACCESS error
			// from findActiveMasterCoallocation, is replaced by BROKER.INTERNAL with a message
			// derived from the task's current status.
			if (ex instanceof QCGException && 
			    ((QCGException)ex).getGrmsError().code() == QCGErrors.BROKER.TAIL_FILE.getError().code)
				throw (QCGException)ex;
			
			if (ex instanceof QCGException &&
				((QCGException)ex).getGrmsError().code() == QCGErrors.BROKER.CREDENTIAL_EXPIRED.getError().code()) {
				QCGBrokerEvents.getInstance().taskMessage(jobId, taskId, QCGBrokerEventType.ERROR, "Failed to tail file: " + ex);
				throw (QCGException)ex;
			}
			
			String message = null;
			
			try {
				// The status is read again without the active-only restriction to pick one of
				// three explanations: not yet running, finished, or a remote connection or file
				// system problem; if even this read fails the message says the task does not
				// exist.
				TaskFilter taskFilter = new TaskFilter(TaskFilter.Field.STATUS);
				taskFilter.addJobId(jobId);
				taskFilter.setTaskId(taskId);
			
				Integer status = (Integer)JobRegistry.getInstance().getObject(taskFilter);
				TaskStatus taskStatus = TaskStatus.fromStatusCode(status);
				if (taskStatus.isNotYetRunning())
					message = "Failed to tail file. Task is not running";
				else if (taskStatus.isFinal()) {
					message = "Failed to tail file. Task finished, file/directory could be removed";
				}
				else {
					message = "Failed to tail file. Remote connection/file system problem";
				}
			} catch (Exception e) {
				message = "Task not exists";
			}
			
			
			QCGBrokerEvents.getInstance().taskMessage(jobId, taskId, QCGBrokerEventType.ERROR, "Failed to tail file: " + message);
			logger.error("Failed to tail file: " + ex, ex);
			throw new QCGException(QCGErrors.BROKER.INTERNAL, message);
		}
	}	
	
	
	/**
	 * Sends some informations to the working job
	 */
	@Override
	public void sendCommand(String jobId, String taskId, String processGroupId, String command, Properties properties, AuthorizationContext authContext) throws QCGException, RemoteException {
		// Delivers a command with properties to the master coallocation of a running task. Unlike
		// tailFile, both lookups in findActiveMasterCoallocation are restricted to the active
		// store, and the coallocation itself must be RUNNING.
		logger.debug("sendCommand - jobId(" + jobId +"), taskId("+taskId+") Command: "+command + " Properties: "+properties);
		
		QCGBrokerEvents.getInstance().taskUserRequest(jobId, taskId, "sendCommand"+((processGroupId != null) ? (" processGroup("+processGroupId+")") : "") + 
																	 ((command != null) ? (" command("+command+")") : "")+"#"+((properties != null) ? properties.size() : 0)+" of properties");
		// Both command and properties are required; an empty Properties object is accepted. This
		// check comes after the request event, so rejected calls are still logged as requests.
		if (command == null || properties == null) {
			throw new QCGException(QCGErrors.RECEIVER.SEND_COMMAND, "wrong arguments");
		}

		try {
			TaskCoallocation masterCoallocation = findActiveMasterCoallocation(jobId, taskId, processGroupId, true);
		
			// This check uses SEND_COMMAND, so the catch below rethrows it unchanged and logs no
			// error event for it.
			if (masterCoallocation.getCoallocationStatus() != CoallocationStatus.RUNNING) {
				throw new QCGException(QCGErrors.RECEIVER.SEND_COMMAND, "Coallocation is not running.");
			}
			if (masterCoallocation.getCreatedWds() == 0) {
				QCGBrokerEvents.getInstance().taskMessage(jobId, taskId, QCGBrokerEventType.ERROR, "Working directory for master allocation already removed.");
				throw new QCGException(QCGErrors.RECEIVER.SEND_COMMAND, "Working directory for master allocation already removed.");
			}
			
			Registry reg = Registry.getInstance();
			BrokerCoallocation brokerCoalloc = null;
			
			try {
				brokerCoalloc = reg.lockCoallocation(masterCoallocation.getCoallocationId());
				
				if (brokerCoalloc.isCredentialExpired()) {
					//case when coallocation's credential expired				
					if (!brokerCoalloc.getCoallocationOwner().equalsIgnoreCase(authContext.getUserDN())) {
						QCGBrokerEvents.getInstance().taskMessage(jobId, taskId, QCGBrokerEventType.ERROR, "Coallocation credential differes from user one.");
						throw new QCGException(QCGErrors.BROKER.CREDENTIAL_EXPIRED, "Job's credential differs from user one [" + 
								brokerCoalloc.getCoallocationOwner() + "] vs ["+authContext.getUserDN()+"]");
					}
					if (authContext.getCredential() == null) {
						QCGBrokerEvents.getInstance().taskMessage(jobId, taskId, QCGBrokerEventType.ERROR, "Job's credential expired");
						throw new QCGException(QCGErrors.BROKER.CREDENTIAL_EXPIRED, "Job's credential expired");
					}
					
					brokerCoalloc.setTemporaryCredential(authContext.getCredential());
				}				

				brokerCoalloc.sendCommand(command, properties);
			}
			finally {
				if (brokerCoalloc != null) {
					//reset temporary credential
					brokerCoalloc.setTemporaryCredential(null);
					reg.unlockCoallocation(brokerCoalloc);
				}
			}

		}
		catch (ExJobRegistryFailure ex) {
			QCGBrokerEvents.getInstance().taskMessage(jobId, taskId, QCGBrokerEventType.ERROR, "Failed to send command: " + ex);
			logger.error("Failed to send command: " + ex, ex);
			throw new QCGException(QCGErrors.JOBREG.JOBREG_ACCESS, ex.getMessage());
		}
		catch (Exception ex) {
			// Here SEND_COMMAND and CREDENTIAL_EXPIRED are passed through; errors from
			// findActiveMasterCoallocation carry TAIL_FILE, TASK_STATUS or JOBREG_ACCESS codes and
			// are therefore replaced by BROKER.INTERNAL with a status-derived message.
			if (ex instanceof QCGException && 
				((QCGException)ex).getGrmsError().code() == QCGErrors.RECEIVER.SEND_COMMAND.getError().code)
				throw (QCGException)ex;
			
			if (ex instanceof QCGException &&
				((QCGException)ex).getGrmsError().code() == QCGErrors.BROKER.CREDENTIAL_EXPIRED.getError().code()) {
				QCGBrokerEvents.getInstance().taskMessage(jobId, taskId, QCGBrokerEventType.ERROR, "Failed to send command: " + ex);
				throw (QCGException)ex;
			}
			
			String message = null;
			
			try {
				TaskFilter taskFilter = new TaskFilter(TaskFilter.Field.STATUS);
				taskFilter.addJobId(jobId);
				taskFilter.setTaskId(taskId);
				// Unlike tailFile, this status read keeps the active-only restriction used by the
				// lookup above.
				taskFilter.setActiveDbOnly(true);
			
				Integer status = (Integer)JobRegistry.getInstance().getObject(taskFilter);
				TaskStatus taskStatus = TaskStatus.fromStatusCode(status);
				if (taskStatus.isNotYetRunning())
					message = "Failed to send command. Task is not running";
				else if (taskStatus.isFinal()) {
					message = "Failed to send command. Task finished, file/directory could be removed";
				}
				else {
					message = "Failed to send command. Remote connection/file system problem";
				}
			} catch (Exception e) {
				message = "Task not exists";
			}
			
			QCGBrokerEvents.getInstance().taskMessage(jobId, taskId, QCGBrokerEventType.ERROR, "Failed to send command: " + message);
			logger.error("Failed to send command: " + ex, ex);
			throw new QCGException(QCGErrors.BROKER.INTERNAL, message);
		}
   }

	/**
	 * Performs stage-out operation
	 */
	@Override
	public void stageOutFiles(String jobId, String taskId, AuthorizationContext authContext) throws QCGException, RemoteException {
		BrokerTask task = null;	
		GSSCredential alternativeCredential = null;	
		
		QCGBrokerEvents.getInstance().taskUserRequest(jobId, taskId, "stageOut");
		
		try {
			if (authContext != null && authContext.getCredential() != null) {
				alternativeCredential = authContext.getCredential();
			}
		}
		catch (Exception ex) {
			logger.warn("Failed to get authorization context's credential: " + ex);
		}
		
		// Stage-out is carried out by BrokerTask.refetch while the task is locked, with the
		// caller's credential passed as an optional alternative; a failure to read that credential
		// only logs a warning.
		try {
			task = Registry.getInstance().lockTask(jobId, taskId);
			task.refetch(alternativeCredential);
		}
		finally {
			if (task != null) Registry.getInstance().unlockTask(task);
		}		
	}
	
	
	/**
	 * Removes job working directory
	 * 
	 * @param jobId - job identifier
	 * @param authContext - defines user's etc.
	 * @throws QCGException
	 * @throws RemoteException
	 */
	@Override
	public void removeJobWorkingDirectory(String jobId, AuthorizationContext authContext) throws QCGException, RemoteException {
		BrokerJob job = null;
		GSSCredential alternativeCredential = null;
		
		QCGBrokerEvents.getInstance().jobUserRequest(jobId, "removeWorkingDirectory");

		try {
			if (authContext != null && authContext.getCredential() != null) {
				alternativeCredential = authContext.getCredential();
			}
		}
		catch (Exception ex) {
			logger.warn("Failed to get authorization context's credential: " + ex);
		}			
		
		// Removing the job's working directory is delegated to BrokerJob.cleanup; locking,
		// credential handling and error propagation follow cancelJob.
		try {
			job = Registry.getInstance().lockJob(jobId);
			job.cleanup(alternativeCredential);
		}
		finally {
			if (job != null) Registry.getInstance().unlockJob(job);
		}		
	}
	
	
	/**
	 * Removes task working directory
	 * 
	 * @param jobId - job identifier
	 * @param authContext - defines user's etc. 
	 * @throws QCGException
	 * @throws RemoteException
	 */
	@Override
	public void removeTaskWorkingDirectory(String jobId, String taskId, AuthorizationContext authContext) throws QCGException, RemoteException {
		BrokerTask task = null;	
		GSSCredential alternativeCredential = null;	

		QCGBrokerEvents.getInstance().taskUserRequest(jobId, taskId, "removeWorkingDirectory");
		
		try {
			if (authContext != null && authContext.getCredential() != null) {
				alternativeCredential = authContext.getCredential();
			}
		}
		catch (Exception ex) {
			logger.warn("Failed to get authorization context's credential: " + ex);
		}		
		
		// Task-level cleanup with the same locking and credential pattern as
		// removeJobWorkingDirectory.
		try {
			task = Registry.getInstance().lockTask(jobId, taskId);
			task.cleanup(alternativeCredential);
		}
		finally {
			if (task != null) Registry.getInstance().unlockTask(task);
		}
	}
	

	
	/**
	 * Hands the change to StatusChangeService's asynchronous entry point after logging the
	 * request. status must not be null, since its name is built into the event first. Unlike the
	 * coallocation signals below, failures here propagate to the caller.
	 */
	@Override
	public void signalTaskStatusChange(String jobId, String taskId, TaskStatus status) throws QCGException, RemoteException {
		QCGBrokerEvents.getInstance().taskUserRequest(jobId, taskId, "signalStatusChange "+status.name());
		
		StatusChangeService.getInstance().taskStatusChangedAsync(jobId, taskId, status);
	}



	@Override
	public void signalCoallocationStatusChange(String coallocationId, CoallocationStatus status) throws QCGException, RemoteException {
		TaskCoallocationFilter cFilter = new TaskCoallocationFilter(TaskCoallocationFilter.Field.OBJECT);
		cFilter.setCoallocationId(coallocationId);
		cFilter.setReadOnly(true);
		
		// The coallocation is fetched first to get its identifier for the event log; any failure,
		// including an unknown ID or a null status, is only logged, so the remote caller is not
		// told of it.
		try {
			TaskCoallocation coallocation = JobRegistry.getInstance().getCoallocation(coallocationId, false);
			QCGBrokerEvents.getInstance().coallocationMessage(coallocation.getIdentifier(), QCGBrokerEventType.INFO, "signalStatusChange "+status.name());

			StatusChangeService.getInstance().coallocationStatusChangedAsync(coallocationId, status, true);
		}
		catch (Exception ex) {
			logger.error("Failed to signal coallocation status change: " + ex, ex);
		}
	}



	@Override
	public void signalCoallocationLocalStatusChange(String coallocationId, CoallocationLocalStatus status) throws QCGException, RemoteException {
		TaskCoallocationFilter cFilter = new TaskCoallocationFilter(TaskCoallocationFilter.Field.OBJECT);
		cFilter.setCoallocationId(coallocationId);
		cFilter.setReadOnly(true);
		
		try {
			// Same flow as signalCoallocationStatusChange, with the local status wrapped in a
			// LocalStatus before dispatch.
			TaskCoallocation coallocation = JobRegistry.getInstance().getCoallocation(coallocationId, false);
			QCGBrokerEvents.getInstance().coallocationMessage(coallocation.getIdentifier(), QCGBrokerEventType.INFO, "signalLocalStatusChange "+status.name());
			
			StatusChangeService.getInstance().coallocationLocalStatusChangedAsync(coallocationId, new LocalStatus(status), true);
		}
		catch (Exception ex) {
			logger.error("Failed to signal coallocation status change: " + ex, ex);
		}
	}
	
	
	@Override
	public ResourceProviderDefinition[] getResources(ResourceFilter filter) throws QCGException, RemoteException {
		// Runs resource discovery outside a real submission by building a ScheduledTask with an
		// empty Task and a security context holding only the filter's user DN and a fixed project
		// name. With no resource list in the filter, discovery gets null candidates; otherwise the
		// listed resources become the candidate list.
		List<ResourceProviderDefinition> resources = new ArrayList<ResourceProviderDefinition>();
		
		ResourceDiscovery rescDisc = SchedulerImpl.getResourceDiscovery();
		HashMap<ResourceProvider, String> rejected = new HashMap<ResourceProvider,String>();
		ScheduledTask task = new ScheduledTask();
		task.task = new Task();
		task.secContext = new SecurityContext();
		task.secContext.setUserDn(filter.getUserDN());
		task.secContext.setProject("__GET_RESOURCES_CASE__");
		
		List<String> candidates =  null;
		if (filter.getResources() != null) {
			 candidates = new ArrayList<String>();
			 candidates.addAll(Arrays.asList(filter.getResources()));
		};
		
		// The rejected map is filled locally and not returned; only accepted providers are
		// converted below.
		List<ResourceProvider> providers = rescDisc.getProviders(task, null, candidates, null, rejected);
		
		ListIterator<ResourceProvider> iter = providers.listIterator();
		ResourceProvider provider = null;
		ResourceProviderDefinition definition = null;
		
		while (iter.hasNext()) {
			provider = iter.next();
			definition = new ResourceProviderDefinition(); 
			
			definition.setTime(provider.getAttributesTimestamp());
			definition.setDn(provider.getDn());
			definition.setId(provider.getId());
			definition.setLocation(provider.getLocation());
			// toArray builds a fresh array, so each definition carries its own copy of the
			// provider's names.
			definition.setNames(provider.getNames().toArray(new String[0]));
			definition.setStorage(provider.getStorage());
			definition.setType(provider.getType());
			
			// Each provider's resource description is transformed for the client's filter, with a
			// new XsltTransformations created for every provider.
			String resDoc = (new XsltTransformations()).
							getDescription4Tool(provider.getResourceDescriptionString(), filter);

			definition.setResourceDescriptionDocument(resDoc);
			
			resources.add(definition);
		}

		// An empty provider list yields an empty array rather than null.
		return resources.toArray(new ResourceProviderDefinition[0]);
	}
 }
