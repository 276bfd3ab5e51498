/*
 * Manages a broker job from submission to completion. `submit` extends and parses the incoming
 * description, splits parameter sweeps, validates every task, builds a workflow graph, registers
 * the job and its tasks, and then applies the initial status on a background thread. Each later
 * task status change goes through `taskStatusChanged`. That calls `processWorkflow` and
 * `processTaskWorkflow`, which update the active-task counter, evaluate child trigger expressions,
 * queue the children that are ready and derive the new job status. `changeStatus` saves a status
 * and runs the matching `onStatus...` hook, and `finishJob` moves finished, failed and canceled
 * jobs out of the active registry. Cancel and cleanup set a request status, then lock, act on and
 * unlock each affected task on a separate thread before setting the request status back to IDLE.
 */
package org.solneno.broker.broker.job;

import java.io.StringWriter;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Random;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.ietf.jgss.GSSCredential;
import org.solneno.broker.broker.events.QCGBrokerEvents;
import org.solneno.broker.broker.job.workflow.ParametersSweepDecomposer;
import org.solneno.broker.broker.job.workflow.TaskNode;
import org.solneno.broker.broker.job.workflow.TriggerStatesBitMap;
import org.solneno.broker.broker.job.workflow.WorkflowGraph;
import org.solneno.broker.broker.job.workflow.WorkflowTriggerExpression;
import org.solneno.broker.broker.job.workflow.registry.JobWorkflowRuntimeData;
import org.solneno.broker.broker.job.workflow.registry.TaskWorkflowRuntimeData;
import org.solneno.broker.broker.notifications.EventsNotificationService;
import org.solneno.broker.broker.registry.Registry;
import org.solneno.broker.broker.registry.cache.JobInfoCache;
import org.solneno.broker.broker.status.StatusChangeService;
import org.solneno.broker.broker.task.BaseTask;
import org.solneno.broker.broker.task.BaseTaskDescription;
import org.solneno.broker.broker.task.BrokerTask;
import org.solneno.broker.broker.task.BrokerTaskDescription;
import org.solneno.broker.eventsreg.QCGBrokerEventType;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.jobreg.JobInfo;
import org.solneno.broker.jobreg.JobRegistry;
import org.solneno.broker.jobreg.TaskInfo;
import org.solneno.broker.jobreg.filter.TaskFilter;
import org.solneno.broker.proxyreg.ProxyRegistry;
import org.solneno.broker.schemas.jobdesc.HostCandidatesType;
import org.solneno.broker.schemas.jobdesc.HostName;
import org.solneno.broker.schemas.jobdesc.QcgJob;
import org.solneno.broker.schemas.jobdesc.Task;
import org.solneno.broker.shared.constants.BrokerConstants;
import org.solneno.broker.shared.constants.JobRequestStatus;
import org.solneno.broker.shared.constants.JobStatus;
import org.solneno.broker.shared.constants.TaskStatus;
import org.solneno.broker.shared.errors.QCGErrors;
import org.solneno.broker.shared.statistics.TimingStats;
import org.solneno.broker.types.AuthorizationContext;
import org.solneno.broker.types.ProxyRegistryAccess;
import org.solneno.broker.types.SubmissionRequest;
import org.solneno.broker.util.xslt.XsltTransformations;

/**
 * Job status and the other job fields are read and written through the inherited cache methods
 * (setJobStatus, flush, setActiveTasksCounter and so on), while per-task workflow state is kept in
 * workflowData.
 */
public class BrokerJob extends JobInfoCache implements BrokerConstants {
	/**
	 * Joins the parts of a generated job id, for example J1000_sim_0472.
	 */
	public static final String NAME_SEPARATOR = "_";
	
	private static Logger logger = Logger.getLogger(BrokerJob.class.getName());

	/**
	 * Filled lazily by getJobReg on first use.
	 */
	private JobRegistry jobReg = null;
	/**
	 * Per-task runtime workflow state (statuses, constraint counts, trigger expressions).
	 * registerTask and taskStatusChanged update it; processWorkflow, onStatusSubmitted,
	 * getActiveTasks and getFinishedTasks read it.
	 */
	private JobWorkflowRuntimeData workflowData;
	
	/**
	 * Returns false as soon as id contains any listed character. For example, "my job" fails on
	 * the space and "a.b" fails on the dot, while "task-1" passes. An empty id passes, and a null
	 * id throws NullPointerException from indexOf.
	 */
	public static boolean isIdValid(String id) {
		char[] badChars = {'~', '`', '!', '@', '#', '$', '%', '^', '&', '*', ' ', '/', '.', '(', ')', '\\', '{', '}'};

		boolean valid = true;
		for(int i = 0; i < badChars.length; i++) {
			if(id.indexOf(badChars[i]) != -1) {
				valid = false;
				break;
			}
		}

		return valid;
	}
	
	
	/**
	 * Returns the generated job id. If a task fails to register, it requests FAILED
	 * asynchronously, unlocks the tasks registered so far and the job, and rethrows the exception.
	 * Errors raised before registration leave nothing registered to undo.
	 */
	public static String submit(SubmissionRequest request, 
												AuthorizationContext authContext) throws QCGException {
		
		long jobSubmissionTime = System.currentTimeMillis();

		// Holds twelve stage checkpoints that are passed to TimingStats.jobSubmit at the end; a
		// submission that throws records no timings.
		long []time = new long[12];
		time[0] = System.currentTimeMillis();
		
		logger.debug("Submit job incoming job description [" + request.getGrmsDescription() + "]");

		String orgJobDesc = request.getGrmsDescription();
		XsltTransformations trans = new XsltTransformations();
		// Only the extended description is parsed and used from here on; the original text is used
		// only for logging.
		String extJobDesc = trans.extendJobDescription(orgJobDesc);
		
		time[1] = System.currentTimeMillis();
		
		logger.debug("Submit job ext job description [" + extJobDesc + "]");

		QcgJob grmsJob = JobDescription.parseJobDescription(extJobDesc, true);
		// The id needs the parsed application id, so it can only be generated after parsing; the
		// submission timestamp makes up its numeric part.
		String jobId = generateJobId(grmsJob.getAppId(), jobSubmissionTime);

		// Reading the credential is wrapped so that a missing or unreadable credential only logs
		// an error and does not stop the submission.
		try {
			logger.debug("submitting job jId[" + jobId  + "] with credential mpName[" + 
					authContext.getProxyRegistryAccess().getName() + "], mpUser[" +
					authContext.getProxyRegistryAccess().getUser() + 
					"], dn[" + authContext.getCredential().getName().toString() +
					"], remaining life time[" + authContext.getCredential().getRemainingLifetime() + "]");
			
		} catch (Exception ex) {
			logger.error("failed to get credential data: " + ex, ex);
		}
	
		QCGBrokerEvents.getInstance().jobMessage(jobId, QCGBrokerEventType.INFO, "job description parsed");
		
		time[2] = System.currentTimeMillis();
		
		// The decomposer's return value is not used, so later steps see only the changes it makes
		// to grmsJob. It runs before validation so that the tasks it produces are validated too.
		ParametersSweepDecomposer decomposer = new ParametersSweepDecomposer();
		decomposer.decomposeParametersSweepJob(grmsJob);		
		
		
		time[3] = System.currentTimeMillis();
		
		// Every task is validated before anything is written to a registry.
		for(Task task: grmsJob.getTask() ) {
			BrokerTaskDescription descObj = BaseTaskDescription.getTaskDescription(grmsJob, task);
			descObj.validateDescription(grmsJob, task);
		}
		
		time[4] = System.currentTimeMillis();
		
		// The graph's task nodes drive both TaskInfo creation below and the JobWorkflowRuntimeData
		// passed to the new BrokerJob.
		WorkflowGraph wfGraph = JobDescription.generateWorkflowGraph(grmsJob, true);
		
		time[5] = System.currentTimeMillis();

		Vector<BrokerTask> tasks = new Vector<BrokerTask>();
		BrokerJob result = null;
	
		time[6] = System.currentTimeMillis();
		
		// priv job info obj
		JobInfo jobInfo = JobDescription.getJobInfo(jobId, grmsJob, wfGraph, request, authContext);
		jobInfo.setSubmissionTime(jobSubmissionTime);
		
		time[7] = System.currentTimeMillis();
		
		// A marshalling failure does not stop the submission; the exception message is stored as
		// the description instead.
		try {
			StringWriter strWriter = new StringWriter();
			grmsJob.marshal(strWriter); 
			jobInfo.setDescription(strWriter.toString());
		}
		catch(Exception e) {
			jobInfo.setDescription(e.getMessage());
		}

		time[8] = System.currentTimeMillis();
		
		// Ends up true if at least one task is auto-persistent. cleanupEnvironments returns early
		// when this flag is false.
		boolean autoPersistent = false;
		for(TaskNode node: wfGraph.getTaskNodes() ) {
			Task grmsTask = node.getTask();
			String taskId = grmsTask.getTaskId();
			
			TaskInfo taskInfo = BaseTaskDescription.getTaskDescription(grmsJob, node.getTask()).
							getTaskInfo(jobId, jobInfo, grmsJob, wfGraph, node, authContext);
			
			tasks.add(BaseTask.getBrokerTask(taskInfo));
			
			autoPersistent = autoPersistent || taskInfo.isAutoPersistent();		
		}
		jobInfo.setAutoPersistent(autoPersistent);

		time[9] = System.currentTimeMillis();				
		
		// priv job obj - including job to task mapping
		result = new BrokerJob(jobInfo,	new JobWorkflowRuntimeData(wfGraph.getTaskNodes()));
		// reg job in db
		result.registerJob();
		// registerJob has already written the job info to the job registry just above. Both the
		// failure path and finishJobSubmission later call unlockJob, because the job stays locked
		// after registration.
		Registry.getInstance().registerJob(result);
		
		time[10] = System.currentTimeMillis();
		
		QCGBrokerEvents.getInstance().jobMessage(jobId, QCGBrokerEventType.INFO, "job registered");
		
		// Collects only the tasks that registered successfully, so the failure path unlocks
		// exactly those tasks.
		Collection<BrokerTask> registeredTasks = new LinkedList<BrokerTask>();
		try {
			// reg tasks in db
			for(BrokerTask task: tasks) {
				result.registerTask(task);
				QCGBrokerEvents.getInstance().taskMessage(jobId, task.getTaskId(), 
								QCGBrokerEventType.INFO, "task registered");
				
				registeredTasks.add(task);
			}
		}
		catch(QCGException ex) {
			logger.error("Failed to register task: " + ex, ex);
			
			QCGBrokerEvents.getInstance().jobMessage(jobId, QCGBrokerEventType.INFO, "failed to register one of the tasks: " + ex);
			// The FAILED change is requested asynchronously before the locks below are released.
			StatusChangeService.getInstance().jobStatusChangedAsync(jobId, JobStatus.FAILED);
			
			// cleanup job and tasks
			for(BrokerTask brokerTask: registeredTasks)
				Registry.getInstance().unlockTask(brokerTask);

			Registry.getInstance().unlockJob(result);
			
			throw ex;
		}

		// Runs on another thread, so submit returns the id before the initial job status has been
		// applied.
		finishJobSubmission(result, tasks, jobSubmissionTime);
		
		time[11] = System.currentTimeMillis();
		
		TimingStats.getInstance().jobSubmit(jobId, time);
		
		return result.getJobId();
	}
	
	
	/**
	 * Applies the status that getJobInfo already holds by calling changeStatus, which runs the
	 * matching hook (for example onStatusUncommitted), and then sends the status notification. A
	 * QCGException requests FAILED instead. In every case the job and all tasks are unlocked in
	 * finally, including when changeStatus throws.
	 */
	private static void finishJobSubmission(final BrokerJob result,	final Vector<BrokerTask> tasks, 
												final long jobSubmissionTime) {
		new Thread() {
			public void run() {
				long time[] = new long[4];
				
				time[0] = System.currentTimeMillis();
				
				time[1] = 0;
				time[2] = 0;
				
				try {
					logger.debug("finishJobSubmission: setting job status to [" + result.getJobInfo().getJobStatus() + "]");
					
					// submit job - it will get job status from job info object
					result.changeStatus(result.getJobInfo().getJobStatus());
					
					EventsNotificationService.getInstance().notifyJobStatusChange(result.getJobInfo(), jobSubmissionTime);
				}
				catch(QCGException ex) {
					logger.error("Failed to finish job submission: " + ex, ex);
					StatusChangeService.getInstance().jobStatusChangedAsync(result.getJobId(), JobStatus.FAILED);
				}
				finally {
					// release the job and the tasks locked during job submission
					Registry.getInstance().unlockJob(result);
					for(BrokerTask task: tasks)
						Registry.getInstance().unlockTask(task);
					
				}
				
				time[3] = System.currentTimeMillis();
			}
		}.start();
	}

	/**
	 * Builds "J" + millis + "_" + appId + "_" + four random decimal digits. For example,
	 * submission time 1000, app "sim" and digits 0,4,7,2 give "J1000_sim_0472". The appId is not
	 * checked against isIdValid here.
	 */
	private static String generateJobId(String appId, long jobSubmissionTime) {
		String jobId = Long.toString(jobSubmissionTime);
		String rand = "";
		Random ra = new Random();
		
		for(int i = 0; i < 4; i++) {
			int k = ra.nextInt(10);
			String st = Integer.toString(k);
			rand += st;
		}
		
		jobId = "J" + jobId + NAME_SEPARATOR + appId + NAME_SEPARATOR + rand;
		return jobId;
	}
	
	/**
	 * Builds the workflow data from this job itself, whereas submit passes data built from the
	 * graph's task nodes.
	 */
	public BrokerJob(JobInfo jobInfo) throws QCGException {
		super(jobInfo);
		
		this.workflowData = new JobWorkflowRuntimeData(this);
	}
	
	public BrokerJob(JobInfo jobInfo, JobWorkflowRuntimeData workflow) throws QCGException {
		super(jobInfo);
		
		this.workflowData = workflow;
	}
	
	public String getJobId() {
		return getJobInfo().getJobId();
	}
	
	/**
	 * First records the task's new status in workflowData. A job in SUBMITTED whose task starts
	 * RUNNING becomes ACTIVE. When the status is one of the task's trigger states or is final, the
	 * result of processWorkflow replaces that value. Exceptions are only logged, so callers never
	 * see a failure.
	 */
	public void taskStatusChanged(BrokerTask task, 
										 TaskStatus status) {
		try {
			
			TaskInfo taskInfo = task.getTaskInfo();
			workflowData.taskStatusChanged(task.getTaskId(), status);
			JobStatus oldJobStatus = this.getJobInfo().getJobStatus();
			JobStatus newJobStatus = oldJobStatus;

			// The bitmap lists the task statuses that still have to be processed for child tasks;
			// processTaskWorkflow clears each status from it once that status has been handled.
			TriggerStatesBitMap triggerStates = new TriggerStatesBitMap(task.getTaskInfo().getTriggerStates());

			logger.debug("TriggerStates BitMap "+ task.getTaskInfo().getTriggerStates());
			if ( oldJobStatus == JobStatus.SUBMITTED && status == TaskStatus.RUNNING )
			{
				newJobStatus = JobStatus.ACTIVE;
			}

			if ( triggerStates.isOn(status) || status.isFinal() )
				newJobStatus = processWorkflow(task, status);


			// A job status change is requested only when the value actually differs, so repeated
			// task events do not repeat job events.
			if(oldJobStatus != newJobStatus)
				StatusChangeService.getInstance().jobStatusChangedAsync(this.getJobId(), newJobStatus);

			// Queues an unsubmitted task with no open constraints while the job is live. For
			// example, a newly registered root task reported as UNSUBMITTED in an ACTIVE job is
			// moved to QUEUED.
			if ( status == TaskStatus.UNSUBMITTED && 
					( newJobStatus == JobStatus.SUBMITTED || newJobStatus == JobStatus.ACTIVE ) &&
					 taskInfo.getConstraintsCount() == 0 )
				StatusChangeService.getInstance().taskStatusChangedAsync(this.getJobId(), task.getTaskId(), TaskStatus.QUEUED);
		}
		catch(QCGException ex) {
			logger.error("Error changing job status: " + ex);
		}
	}
	
	/**
	 * The status is set and flushed before the hook runs, so asynchronous changes requested by a
	 * hook start from the saved state. An unrecognised status is still saved; it only produces an
	 * error log.
	 */
	public void changeStatus(JobStatus status) throws QCGException {
		JobStatus oldStatus = this.getJobInfo().getJobStatus();

		logger.debug("status change " + oldStatus + " -> " + status);
		
		this.setJobStatus(status);
		
		this.flush();
		
		if ( status == JobStatus.UNCOMMITTED )
			onStatusUncommitted();
		else if ( status == JobStatus.SUBMITTED )
			onStatusSubmitted();
		else if ( status == JobStatus.ACTIVE )
			onStatusActive();
		else if ( status == JobStatus.FINISHED )
			onStatusFinished();
		else if ( status == JobStatus.FAILED )
			onStatusFailed();
		else if ( status == JobStatus.CANCELED )
			onStatusCanceled();
		else if ( status == JobStatus.BROKEN )
			onStatusBroken();
		else
			logger.error("Unknown job status [" + status + "]");
	}

	/**
	 * Allowed only from UNCOMMITTED. It requests SUBMITTED, the same step onStatusUncommitted
	 * takes automatically for jobs without two-phase commit.
	 */
	public void commit() throws QCGException {
		if(this.getJobInfo().getJobStatus() != JobStatus.UNCOMMITTED)
			throw new QCGException(QCGErrors.BROKER.JOB_COMMIT,
						"Job in status (", this.getJobInfo().getJobStatus().name(), ") can't be commited");
		
		StatusChangeService.getInstance().jobStatusChangedAsync(this.getJobId(), JobStatus.SUBMITTED);
	}
	
	
	/**
	 * Rejects jobs in a final status and jobs that already have a request in progress. It then
	 * marks the job CANCELING and canceled; processWorkflow checks that flag to end the job as
	 * CANCELED instead of FINISHED or FAILED.
	 */
	public void cancel(GSSCredential alternativeCredential) throws QCGException {
		// check if job is in final state
		if(this.getJobInfo().getJobStatus().isFinal()) {
			QCGBrokerEvents.getInstance().jobMessage(this.getJobId(), QCGBrokerEventType.ERROR,
							"job in current status can't be canceled");
			throw new QCGException(QCGErrors.BROKER.JOB_CANCEL, "Job in status (", 
					this.getJobInfo().getJobStatus().name(), ") can't be canceled");
		}
		
		if(this.getJobInfo().getJobRequestStatus() != JobRequestStatus.IDLE) { 
			QCGBrokerEvents.getInstance().jobMessage(this.getJobId(), QCGBrokerEventType.WARNING, "Job currently processed");
			throw new QCGException(QCGErrors.BROKER.JOB_CANCEL, "Job currently processed");
		}
		
		// lock job for request
		this.setJobRequestStatus(JobRequestStatus.CANCELING);
		
		// set canceled flag to avoid race conditions with new
		// jobs status changes
		this.setCanceled();
		
		// The task snapshot is taken on the calling thread before the worker starts, so tasks that
		// become active afterwards are not canceled by this request. The credential is passed to
		// every task unchanged.
		final Set<String> activeTasks = this.getActiveTasks();
		final GSSCredential newCredential = alternativeCredential;
		final String jobId = this.getJobId();
		
		// start new thread to cancel tasks
		new Thread() {
			public void run() {
				long[] times = new long[2];
				times[0] = System.currentTimeMillis();
				
				try {
					for(String activeTaskId: activeTasks) {
						BrokerTask brokerTask = null;
						
						try {
							// Each task is locked, canceled and unlocked in finally. Failures are
							// logged per task, so the remaining tasks are still processed.
							brokerTask = Registry.getInstance().lockTask(getJobId(), activeTaskId);
							brokerTask.cancel(newCredential);
						}
						catch(QCGException ex) {
							logger.error("Failed to cancel task [" + activeTaskId + "]: " + ex, ex);
						}
						catch(Exception ex) {
							logger.error("Failed to cancel task [" + activeTaskId + "]: " + ex, ex);
						}
						finally {
							if(brokerTask != null)
								Registry.getInstance().unlockTask(brokerTask);
						}
					}
				}
				catch(Exception ex) {
					QCGBrokerEvents.getInstance().jobMessage(getJobId(), QCGBrokerEventType.ERROR, 
									"Failed to cancel job: " + ex.getMessage());
					logger.error("Failed to cancel job: " + ex, ex);
				}
				finally {
					// The job is looked up again through the registry by id to set IDLE. If that
					// lock fails, the exception is ignored and the request status stays CANCELING.
					Registry registry = Registry.getInstance();
					BrokerJob job = null;
					try {
						job = registry.lockJob(jobId);
						job.setJobRequestStatus(JobRequestStatus.IDLE);
					}
					catch(Exception ex) { }
					finally {
						if(job != null)
							registry.unlockJob(job);
					}
					
					times[1] = System.currentTimeMillis();
					TimingStats.getInstance().jobCancel(jobId, times);
				}
			}
		}.start();
	}
	
	/**
	 * Requires a final job status, no request in progress and at least one created working
	 * directory. It then marks the job CLEANING and cleans the FINISHED, FAILED and CANCELED tasks
	 * on a worker thread, following the same lock, act and unlock pattern as cancel.
	 */
	public void cleanup(GSSCredential alternativeCredential) throws QCGException {
		// check if job is in final state
		if(!this.getJobInfo().getJobStatus().isFinal()) {
			QCGBrokerEvents.getInstance().jobMessage(this.getJobId(), 
							QCGBrokerEventType.ERROR, "job in current status can't be cleanup");
			throw new QCGException(QCGErrors.BROKER.CLEANUP,
						"Job in status (", this.getJobInfo().getJobStatus().name(), 
						") can't be cleanup");
		}
		
		if(this.getJobInfo().getJobRequestStatus() != JobRequestStatus.IDLE) { 
			QCGBrokerEvents.getInstance().jobMessage(this.getJobId(), QCGBrokerEventType.ERROR, "Job currently processed");
			throw new QCGException(QCGErrors.BROKER.CLEANUP,  "Job currently processed");
		}
		
		if(this.getJobInfo().getCreatedWds() == 0) {
			QCGBrokerEvents.getInstance().jobMessage(this.getJobId(), QCGBrokerEventType.ERROR, 
					"All job's working directories already removed");
			throw new QCGException(QCGErrors.BROKER.CLEANUP,
						"All job's working directories already removed");			
		}
		
		// lock job for request
		this.setJobRequestStatus(JobRequestStatus.CLEANING);
		
		final Set<String> finishedTasks = this.getFinishedTasks();
		final GSSCredential newCredential = alternativeCredential;
		final String jobId = this.getJobId();
		
		// start new thread to clean tasks
		new Thread() {
			public void run() {
				long[] times = new long[2];
				times[0] = System.currentTimeMillis();
				
				try {
					for(String finishedTaskId: finishedTasks) {
						BrokerTask brokerTask = null;
						
						try {
							// A failure on one task is logged and the loop continues with the next
							// task.
							brokerTask = Registry.getInstance().lockTask(getJobId(), finishedTaskId);
							brokerTask.cleanup(newCredential);
						}
						catch(QCGException ex) {
							logger.error("Failed to clean task [" + finishedTaskId + "]: " + ex, ex);
						}
						catch(Exception ex) {
							logger.error("Failed to clean task [" + finishedTaskId + "]: " + ex, ex);
						}
						finally {
							if(brokerTask != null)
								Registry.getInstance().unlockTask(brokerTask);
						}
					}
				}
				catch(Exception ex) {
					QCGBrokerEvents.getInstance().jobMessage(getJobId(), QCGBrokerEventType.ERROR, 
							"Failed to remove job's working directories: " + ex.getMessage());
					logger.error("Failed to remove job's working directories: " + ex, ex);
				}
				finally {
					Registry registry = Registry.getInstance();
					BrokerJob job = null;
					try {
						// Puts the request status back to IDLE under a fresh job lock. A failure
						// here is ignored, which leaves the status CLEANING.
						job = registry.lockJob(jobId);
						job.setJobRequestStatus(JobRequestStatus.IDLE);
					}
					catch(Exception ex) { }
					finally {
						if(job != null)
							registry.unlockJob(job);
					}
					
					times[1] = System.currentTimeMillis();
					TimingStats.getInstance().jobCleanup(jobId, times);
				}
			}
		}.start();
	}
	
	/**
	 * The stored proxy user is compared case-insensitively with the caller's DN, and a mismatch
	 * throws PROXY_OWNER. A failure in the registry update is rethrown as PROXYREG_ACCESS with
	 * only the original message.
	 */
	public void updateJobProxy(AuthorizationContext authContext) throws QCGException {
		long[] times = new long[2];
		times[0] = System.currentTimeMillis();

		
		JobInfo jobInfo = this.getJobInfo();

		ProxyRegistryAccess proxyAccess = jobInfo.getMyProxyAccess();
		// check user
		if(!proxyAccess.getUser().equalsIgnoreCase(authContext.getUserDN())) {
			logger.error("Wrong proxy owner [" + authContext.getUserDN() + "], should be [" + 
								proxyAccess.getDN() + "]");
			throw new QCGException(QCGErrors.PROXYREG.PROXY_OWNER, 
					"Wrong proxy owner [" + authContext.getUserDN() + "], should be [" + 
					proxyAccess.getDN() + "]");
		}

		try {
			ProxyRegistry proxyReg = ProxyRegistry.getInstance();
			proxyReg.updateProxy(authContext, proxyAccess);
		}
		catch(Exception ex) {
			logger.error("Failed to update a proxy: " + ex.getMessage());
			throw new QCGException(QCGErrors.PROXYREG.PROXYREG_ACCESS, ex.getMessage());
		}
		
		// get proxy valid to from proxy registry access
		try {
			// GSSCredential reports its remaining lifetime in seconds, so the value is converted
			// to milliseconds. For example, 3600 s left gives now + 3,600,000. If this fails, it
			// is only logged and the previous valid-to value is kept.
			long proxyValidTo = proxyAccess.getProxy().getRemainingLifetime() * 1000L + System.currentTimeMillis();
			this.setProxyValidTo(proxyValidTo);
		}
		catch(Exception ex) {
			logger.error("Failed to update proxy valid to: " + ex, ex);
		}
		
		times[1] = System.currentTimeMillis();
		TimingStats.getInstance().jobUpdateProxy(this.getJobId(), times);

	}
	
	
	/**
	 * Without two-phase commit the job moves straight on to SUBMITTED; otherwise it waits in
	 * UNCOMMITTED until commit() is called.
	 */
	protected void onStatusUncommitted() throws QCGException {
		if(!this.getJobInfo().isTwoPhaseCommit())
			StatusChangeService.getInstance().jobStatusChangedAsync(this.getJobId(), JobStatus.SUBMITTED);
	}
	
	/**
	 * Root tasks are the UNSUBMITTED tasks with no constraints, and each one is requested QUEUED.
	 * Any exception, including a QCGException, is rewrapped as JOBREG_ACCESS, keeping only its
	 * message.
	 */
	protected void onStatusSubmitted() throws QCGException {
		Vector<String> rootTasks = new Vector<String>();
		
		logger.debug("on job status submitted - seeking root tasks");
		
		try {
			Vector<TaskWorkflowRuntimeData> tasksWf = new Vector<TaskWorkflowRuntimeData>();
			workflowData.getTasksWithStatus(tasksWf, TaskStatus.UNSUBMITTED);
			for(TaskWorkflowRuntimeData taskWf: tasksWf) {
				if(taskWf.getConstraintsCount() == 0)
					rootTasks.add(taskWf.getTaskId());
			}
			
			// submit tasks 
			this.submitTasks(rootTasks);
		}
		catch(Exception ex) {
			throw new QCGException(QCGErrors.JOBREG.JOBREG_ACCESS, ex.getMessage());
		}
	}	
	
	protected void onStatusActive() throws QCGException {
		
	}
	
	/**
	 * FINISHED, FAILED and CANCELED all end the job the same way, through finishJob.
	 */
	protected void onStatusFinished() throws QCGException {
		this.finishJob();
	}

	protected void onStatusFailed() throws QCGException {
		this.finishJob();
	}
	
	protected void onStatusCanceled() throws QCGException {
		this.finishJob();
	}

	/**
	 * A BROKEN job stays registered, and its remaining tasks keep running. processWorkflow turns
	 * BROKEN into FAILED once no task remains to be processed.
	 */
	protected void onStatusBroken() throws QCGException {
		
	}
	
	/**
	 * removeJob runs in finally, so the job leaves the in-memory registry even when moving it out
	 * of the active database throws; that exception still propagates.
	 */
	protected void finishJob() throws QCGException {
		this.setFinishTime(System.currentTimeMillis());
		this.cleanupEnvironments();
		
		Registry reg = Registry.getInstance();
		try {
			reg.moveJobFromActiveDB(this);
		}
		finally {
			reg.removeJob(this.getJobId());
		}
	}
	
	/**
	 * When called from finishJob, changeStatus has already stored a final status, so the filter
	 * below also covers tasks outside the active database.
	 */
	protected void cleanupEnvironments() {
		// when the job is not autopersistent none of its tasks is
		// autopersistent - so no cleanup is needed
		if(!this.getJobInfo().isAutoPersistent())
			return;
		
		logger.debug("Cleaning references environments ...");
		
		Registry reg = Registry.getInstance();
		
		long[] times = new long[3];
		times[0] = System.currentTimeMillis();
		
		try {
			// get job tasks reg filter
			TaskFilter filter = new TaskFilter(TaskFilter.Field.IDENTIFIER);
			filter.addJobId(this.getJobId());
			
			// if job is in some active state, we want to get only active tasks
			if(!this.getJobInfo().getJobStatus().isFinal())
				filter.setActiveDbOnly(true);
			
			// get job tasks from job reg
			Collection<String> tasks = JobRegistry.getInstance().getObjects(filter);
			
			times[1] = System.currentTimeMillis();
			
			BrokerTask brokerTask = null;
			// The lock, cleanup and unlock steps run for each task in turn, and a failure is
			// logged without stopping the loop. Setting brokerTask back to null means that a
			// failed lock in a later iteration cannot unlock the previous task a second time.
			for(String taskId: tasks) {
				try {
					brokerTask = reg.lockTask(this.getJobId(), taskId);
					if(brokerTask.getTaskInfo().isAutoPersistent())
						brokerTask.cleanupAutoPersistentEnvironments();
					}
				catch(Exception ex) {
					
					logger.error("Failed to cleanup [" + taskId + "] environment");
				}
				finally {
					if((reg != null) && (brokerTask != null)) {
						reg.unlockTask(brokerTask);
						brokerTask = null;
					}
				}
			}
			
			times[2] = System.currentTimeMillis();
			TimingStats.getInstance().jobCleanupEnv(this.getJobId(), times);
		}
		catch(Exception ex) {
			// A failure while querying the registry skips all cleanup and the timing record.
			logger.error("Failed to query job registry", ex);
		}
	}
	
	// the order of sub processes should be:
	// 1. remove job from tasks trigger expressions and other data
	// current job status upadate
	// 2. optionaly task submission for new processing
	protected JobStatus processWorkflow(BrokerTask task, 
											   TaskStatus status) throws QCGException {		
		// For a final status, the job's active-task counter is decremented but never below zero; a
		// counter already at zero or below is logged and saved unchanged. A failed crucial task
		// marks the job BROKEN. For a non-final status, activeTasks stays -1 and unsubmittedCount
		// stays 0, so the finishing test below cannot hold.
		long times[] = new long[2];
		times[0] = System.currentTimeMillis();
		
		String stateDescription = null;
		Vector<String> childsToSubmit = new Vector<String>();
		JobStatus curJobStat = JobStatus.UNKNOWN;
		JobStatus oldJobStat = JobStatus.UNKNOWN;
		TaskWorkflowRuntimeData taskWfData = workflowData.getTask(task.getTaskId());
		
		// #unsubmitted and #active tasks will be specified only for final task status
		int unsubmittedCount = 0;
		// -1 marks "not computed" for non-final statuses. It never equals 0 or any real
		// unsubmitted count.
		int activeTasks = -1;
		
		JobInfo jobInfo = this.getJobInfo();
		
		// if new state is final
		if(status.isFinal()) {
			logger.debug("task achive final state [" + status + "]");
			
			// get the number of the unsubmitted tasks
			unsubmittedCount = workflowData.getNumberOfTasksWithStatus(TaskStatus.UNSUBMITTED);
			
			// we should change active tasks counter
			activeTasks = jobInfo.getActiveTasksCounter();
			logger.debug("Active tasks: " + activeTasks + " -> " + (activeTasks - 1));
			// active tasks counter checks
			if(activeTasks <= 0)
				logger.error("Wrong value of active tasks (" + activeTasks + ") for job (" + this.getJobId() + ")");
			else
				activeTasks--;
			
			this.setActiveTasksCounter(activeTasks);
						 
			// is task crucial?
			boolean isCrucial = taskWfData.isCrucial();
			logger.debug("is crucial: " + isCrucial);
			
			// check if job is broken (failed) 
			// - job is broken if any crucial task failed
			
			oldJobStat = jobInfo.getJobStatus();
			curJobStat = oldJobStat;
			if(status.isFail() && isCrucial) {
				logger.debug("task [" + task.getTaskId() + "] failed and is crucial - setting cur " +
						"job status to broken");
				
				// Failures accumulate in the state description. For example, an existing "task 'a'
				// FAILED" becomes "task 'a' FAILED; task 'b' FAILED".
				if(jobInfo.getStateDescription() != null)
					stateDescription = jobInfo.getStateDescription() +  "; task '" + task.getTaskId() 
						               +  "' " + status;
				else
					stateDescription = "task '" + task.getTaskId() +  "' " + status;
				
				this.setStateDescription(stateDescription);
				
				curJobStat = JobStatus.BROKEN;
			}
			
			// remove the whole trigger expression of the task
			workflowData.getTask(task.getTaskId()).removeTriggerExpression();
		}
		else { // keep old job status
			oldJobStat = jobInfo.getJobStatus();
			curJobStat = oldJobStat;
		}
		
		// Children are evaluated only when this status has children and the current job status is
		// not a failure status.
		if(taskWfData.hasChildTasks(status) && (!curJobStat.isFail())) {
			logger.debug("task [" + task.getTaskId() + "] have child tasks");
			
			childsToSubmit = this.processTaskWorkflow(task, taskWfData, status);
		}
		else
			logger.debug("task [" + task.getTaskId() + "] doesn't have child tasks");
	
		
		// if no other processing task found, or there are no tasks for submission and
		// the number of unsubmitted tasks equals the number of active tasks - finish job
		if((activeTasks == 0) || (childsToSubmit.isEmpty() && (activeTasks == unsubmittedCount))) {
			if(jobInfo.isCanceled())
				curJobStat = JobStatus.CANCELED;
			else if(curJobStat == JobStatus.BROKEN) {
				curJobStat = JobStatus.FAILED;
			logger.debug("no other tasks for job - setting cur job status to failed");
			}
			else {
				curJobStat = JobStatus.FINISHED;
				logger.debug("no other tasks for job - setting cur job status to finished");	
			}
		}
		
		// Children are queued after the job status has been decided, which follows the order given
		// in the comment above the method.
		this.submitTasks(childsToSubmit);
		
		times[1] = System.currentTimeMillis();
		TimingStats.getInstance().jobProcessWorkflow(this.getJobId(), times);

		return curJobStat;
	}
	
	protected Vector<String> processTaskWorkflow(BrokerTask task, 
												   TaskWorkflowRuntimeData taskWfData,
												   TaskStatus status) throws QCGException {		
		// times[1] adds up the time during which child tasks are held locked; times[0] and
		// times[2] mark the start and end of the call.
		long times[] = new long[3];
		times[0] = System.currentTimeMillis();
		times[1] = 0;
		
		Vector<String> childsToSubmit = new Vector<String>(); 

		logger.debug("processing task's [" + taskWfData.getTaskId() + "] workflow");
		
		// For example, when this task reports FINISHED, FINISHED is cleared from its bitmap and
		// saved in the task cache, so taskStatusChanged does not process that status again.
		TriggerStatesBitMap tBitM = new TriggerStatesBitMap(task.getTaskInfo().getTriggerStates());
		tBitM.setOff(status);
		task.getTaskInfoCache().setTriggerStates(tBitM.getBitMap());
		
		
		logger.debug("task ["+ taskWfData.getTaskId() +"] have #" + taskWfData.getChildTasks(status).size() 
				+ " childs for status [" + status.name() + "]");
		
		// A child with no constraints is always submitted. Otherwise the parent's status is
		// applied to the child's trigger expression; when the expression becomes ready, the
		// constraint count is reset to 0 in both the task cache and workflowData.
		for (String childTaskId :  taskWfData.getChildTasks(status)){
			BrokerTask childTask = null;
			boolean toSubmit = false;
			long startTime = 0;
			
			try{
				
				logger.debug("child task: " + childTaskId);
				TaskWorkflowRuntimeData childTaskWfData = workflowData.getTask(childTaskId);
				
				int constraintsCount = childTaskWfData.getConstraintsCount();
				logger.debug("task [" + childTaskId + "] contains currently #" + constraintsCount + "" +
						                   " constraints");
				
				 if(constraintsCount == 0)
						toSubmit = true;
				 else {
					logger.debug("checking task's [" + childTaskId + "] workflow trigger expression");
					
					 try{					
						// Exceptions while evaluating the expression are logged and the child is
						// left unsubmitted for this status change.
						WorkflowTriggerExpression triggerExpr = childTaskWfData.getTriggerExpression();
						
						if(triggerExpr != null) {
							logger.debug("setting task [" + taskWfData.getTaskId() + "] status [" + status.name() + "] change ");
							triggerExpr.setStatusChange(taskWfData.getTaskId(), status);
							logger.debug("after workflow trigger epxression task is [" + (triggerExpr.isReady() ? "READY" : "NOT READY") + "]");

							if ( childTask == null )
							{
								childTask = Registry.getInstance().lockTask(this.getJobId(), childTaskId);
								startTime = System.currentTimeMillis();
							}
							// The updated expression is written to the locked child's cache
							// whether or not it is ready yet, so later status changes of the
							// child's other parents build on it.
							childTask.getTaskInfoCache().setWorkflowTriggerExpression(triggerExpr);
							
							boolean ready = triggerExpr.isReady();
							if (ready)
							{			
								toSubmit = true;
				        
								childTask.getTaskInfoCache().setConstraintsCount(0);
								childTaskWfData.setConstraintsCount(0);			        
							}
						} else {
							logger.debug("task's [" + childTaskId + "] doesn't contain trigger expression");
						}
					 } 
					 catch(Exception ex)
					 {
							logger.error("wte error: " + ex, ex);
					 } 


				 }
				 
				 if( toSubmit )
				 {
					toSubmit = true;
					childsToSubmit.add(childTaskId);
					logger.debug("adding task [" + childTaskId + "] to submission list");
					if ( childTask == null )	
					{
						childTask = Registry.getInstance().lockTask(this.getJobId(), childTaskId);
						startTime = System.currentTimeMillis();
					}
					
					/*************** extension feature code ******************/
					logger.debug("child task [" + childTaskId + "] " + 
							(childTask.getDescription().getExtension() != null ? "contain" : "doesn't contain") + " extension");
					// An extension names a parent task by id, compared case-insensitively. The
					// child is then limited to the execution host of that parent.
					if(childTask.getDescription().getExtension() != null) {
						// if job is to be extended - we need to add parent execution host to the new task
						// sequence
						String parentTaskId = childTask.getDescription().getExtension();
						String executionHostName = null;
						
						// When the parent is the task being processed it is already at hand; any
						// other parent is locked only long enough to read its host.
						if(task.getTaskId().equalsIgnoreCase(parentTaskId))
							// we can use current task 
							executionHostName = task.getExecutionHostName();
						else {
							// we need to lock parent task
							BrokerTask parentTask = null;
							try {
								parentTask = Registry.getInstance().lockTask(task.getJobId(), parentTaskId);
								executionHostName = parentTask.getExecutionHostName();
							}
							catch(QCGException ex) {
								// The QCGException leaves the loop, so the remaining children are
								// not processed; the outer finally still unlocks the child.
								throw ex;
							}
							finally {
								if(parentTask != null)
									Registry.getInstance().unlockTask(parentTask);
							}
						}
						
						logger.debug("adding host candidate [" + executionHostName + 
									 "] to the extended task [" + childTaskId + "]");
						Task modDescription = childTask.getDescription();
						HostCandidatesType hostCandidates = new HostCandidatesType();
						hostCandidates.addHostName(new HostName(executionHostName));
						// Replaces any existing candidate hosts with this single host.
						modDescription.setCandidateHosts(hostCandidates);
						
						// set modified description
						childTask.getTaskInfoCache().setDescription(modDescription);
					}
					/***************************************************************/
				 }		
			}
			finally {
				// Every lock taken on a child in this iteration is released here, including when
				// an exception is thrown.
				if(childTask != null)
					Registry.getInstance().unlockTask(childTask);
				childTask = null;
				// time spent while the child task was locked
				if(startTime != 0)
					times[1] += System.currentTimeMillis() - startTime; 
			}
		}
		
		times[2] = System.currentTimeMillis();
		TimingStats.getInstance().taskProcessWorkflow(this.getJobId(), taskWfData.getTaskId(), times);
		
		return childsToSubmit;
	}
	
	/**
	 * Collects the tasks in the six listed non-final statuses; the set removes duplicates.
	 */
	protected Set<String> getActiveTasks() {
		Set<String> idsToCancel = new HashSet<String>();
		workflowData.getTaskIdsWithStatus(idsToCancel, TaskStatus.UNSUBMITTED);
		workflowData.getTaskIdsWithStatus(idsToCancel, TaskStatus.UNCOMMITTED);
		workflowData.getTaskIdsWithStatus(idsToCancel, TaskStatus.QUEUED);
		workflowData.getTaskIdsWithStatus(idsToCancel, TaskStatus.PREPROCESSING);
		workflowData.getTaskIdsWithStatus(idsToCancel, TaskStatus.PENDING);
		workflowData.getTaskIdsWithStatus(idsToCancel, TaskStatus.RUNNING);
		
		return idsToCancel;
	}
	
	/**
	 * Tasks in the three final statuses, used as the targets for cleanup.
	 */
	protected Set<String> getFinishedTasks() {
		Set<String> finished = new HashSet<String>();
		workflowData.getTaskIdsWithStatus(finished, TaskStatus.FINISHED);
		workflowData.getTaskIdsWithStatus(finished, TaskStatus.FAILED);
		workflowData.getTaskIdsWithStatus(finished, TaskStatus.CANCELED);
		
		return finished;
	}
	
	/**
	 * Only requests QUEUED asynchronously for each id; no task is locked here.
	 */
	private void submitTasks(final Collection<String> taskIds) throws QCGException {
		StatusChangeService service = StatusChangeService.getInstance();
		
		for(String taskId: taskIds)
			service.taskStatusChangedAsync(this.getJobId(), taskId, TaskStatus.QUEUED);
	}
	
	
	protected void setWorkflowData(JobWorkflowRuntimeData workflowData) {
		this.workflowData = workflowData;
	}

	/**
	 * The task is written to the job registry, then registered in Registry, then recorded in
	 * workflowData with its current status. Only from that point do status queries such as
	 * onStatusSubmitted see the task.
	 */
	private void registerTask(BrokerTask task) throws QCGException
	{
		addTask(getJobReg(), task.getTaskInfo());
		
		// priv job-less task obj 
		Registry.getInstance().registerTask(task);
		
		// add task to job workflow data object
		workflowData.taskStatusChanged(task.getTaskId(), task.getTaskInfo().getTaskStatus());	
	}

	private void registerJob() throws QCGException
	{
		registerJobInfo(getJobReg());
	}
	
	/**
	 * Cached after the first call, so later calls return the same registry instance.
	 */
	protected JobRegistry getJobReg() 
	{
		if ( jobReg == null )
		{
			jobReg = JobRegistry.getInstance();
		}
		return jobReg;
	}
}
