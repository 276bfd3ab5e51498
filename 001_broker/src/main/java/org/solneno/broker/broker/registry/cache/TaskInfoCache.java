package org.solneno.broker.broker.registry.cache;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;

import org.apache.log4j.Logger;
import org.solneno.broker.broker.job.JobDescription;
import org.solneno.broker.broker.job.workflow.WorkflowTriggerExpression;
import org.solneno.broker.broker.registry.Registrable;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.jobreg.JobRegistry;
import org.solneno.broker.jobreg.TaskInfo;
import org.solneno.broker.schemas.jobdesc.Task;
import org.solneno.broker.schemas.schedulingplan.ReservedTimeSlot;
import org.solneno.broker.shared.constants.TaskRequestStatus;
import org.solneno.broker.shared.constants.TaskStatus;
import org.solneno.broker.shared.errors.QCGErrors;

/**
 * Task information cache.
 */
public class TaskInfoCache extends Registrable {
	/**
	 * Logger.
	 */
	private static Logger logger = Logger.getLogger(TaskInfoCache.class.getName());
	
	/**
	 * Same scheme as the coallocation cache: setters change the cached TaskInfo at once and add
	 * one of these handles to a HashSet. Each field is then written at most once per flush, in
	 * unspecified order.
	 */
	private static Method updateTwoPhaseCommitMethod;
	private static Method updateSubmissionTimeMethod;
	private static Method updateFinishTimeMethod;
	private static Method updateStatusMethod;
	private static Method updateRequestStatusMethod;
	private static Method updateStatusDescriptionMethod;
	private static Method updateConstraintsCountMethod;
	private static Method updateTriggerStatesMethod;
	private static Method updateStartTimeMethod;
	private static Method updateStopTimeMethod;
	private static Method updateScheduleTimeMethod;
	private static Method updateWorkflowExpressionMethod;
	private static Method updateProxyValidTo;
	private static Method updateFlags;
	private static Method updateCreatedWdsMethod;
	private static Method updateDescriptionMethod;
	
	static {
		try {
			// Each name must match a private method below that takes exactly one TaskInfo. A field
			// and a method may share a name, as updateFlags does.
			updateTwoPhaseCommitMethod = TaskInfoCache.class.getDeclaredMethod("updateTwoPhaseCommit", TaskInfo.class);
			updateSubmissionTimeMethod = TaskInfoCache.class.getDeclaredMethod("updateSubmissionTime", TaskInfo.class);
			updateFinishTimeMethod = TaskInfoCache.class.getDeclaredMethod("updateFinishTime", TaskInfo.class);
			updateStatusMethod = TaskInfoCache.class.getDeclaredMethod("updateStatus", TaskInfo.class);
			updateRequestStatusMethod = TaskInfoCache.class.getDeclaredMethod("updateRequestStatus", TaskInfo.class);
			updateStatusDescriptionMethod = TaskInfoCache.class.getDeclaredMethod("updateStatusDescription", TaskInfo.class);
			updateConstraintsCountMethod = TaskInfoCache.class.getDeclaredMethod("updateConstraintsCount", TaskInfo.class);
			updateTriggerStatesMethod = TaskInfoCache.class.getDeclaredMethod("updateTriggerStates", TaskInfo.class);
			updateStartTimeMethod = TaskInfoCache.class.getDeclaredMethod("updateStartTime", TaskInfo.class);
			updateStopTimeMethod = TaskInfoCache.class.getDeclaredMethod("updateStopTime", TaskInfo.class);
			updateScheduleTimeMethod = TaskInfoCache.class.getDeclaredMethod("updateScheduleTime", TaskInfo.class);
			updateWorkflowExpressionMethod = TaskInfoCache.class.getDeclaredMethod("updateWorkflowExpression", TaskInfo.class);
			updateProxyValidTo = TaskInfoCache.class.getDeclaredMethod("updateProxyValidTo", TaskInfo.class);
			updateFlags = TaskInfoCache.class.getDeclaredMethod("updateFlags", TaskInfo.class);
			updateCreatedWdsMethod = TaskInfoCache.class.getDeclaredMethod("updateCreatedWds", TaskInfo.class);
			updateDescriptionMethod = TaskInfoCache.class.getDeclaredMethod("updateDescription", TaskInfo.class);
		}
		catch (Exception ex) {
			System.err.println("TaskInfoCache initialization error: " + ex);
		}
	}

	/**
	 * Persistent object representing task information.
	 */
	private TaskInfo cached;
	
	/**
	 * Set of methods to update persistent task information.
	 */
	private Collection<Method> updateMethods = new HashSet<>();

	/**
	 * Creates task information cache.
	 * 
	 * @param taskInfo - task information persistent object.
	 */
	public TaskInfoCache(TaskInfo taskInfo) {
		this.cached = taskInfo;
	}

	/**
	 * Returns cached {@link TaskInfo} persistent object.
	 * 
	 * @return task's info.
	 */
	public TaskInfo getTaskInfo() {
		return this.cached;
	}
	
	/**
	 * Returns the id of job, that represents the task.
	 * 
	 * @return job's id.
	 */
	public String getJobId() {
		return this.cached.getJobId();
	}
	
	/**
	 * Returns the id of a task.
	 * 
	 * @return the task's id.
	 */
	public String getTaskId() {
		return this.cached.getTaskId();
	}

	/**
	 * Sets the two phase commit flag.
	 * 
	 * @param twoPhaseCommit - the two phase commit flag.
	 */
	public void setTwoPhaseCommit(boolean twoPhaseCommit) {
		this.cached.setTwoPhaseCommit(twoPhaseCommit);
		this.updateMethods.add(updateTwoPhaseCommitMethod);
	}
	
	/**
	 * Sets the submission time.
	 * 
	 * @param submissionTime - the submission time.
	 */
	public void setSubmissionTime(long submissionTime) {
		this.cached.setSubmissionTime(submissionTime);
		this.updateMethods.add(updateSubmissionTimeMethod);
	}
	
	/**
	 * Sets the finish time.
	 * 
	 * @param finishTime - the finish time.
	 */
	public void setFinishTime(long finishTime) {
		this.cached.setFinishTime(finishTime);
		this.updateMethods.add(updateFinishTimeMethod);
	}
	
	/**
	 * Sets the task status.
	 * 
	 * @param status - task status.
	 */
	public void setTaskStatus(TaskStatus status) {
		// Only the numeric status code is stored. The change time is stamped when the status is
		// set and is written together with it by updateStatus.
		this.cached.setStatus(status.statusCode());
		this.cached.setLastStatusChange(System.currentTimeMillis());
		this.updateMethods.add(updateStatusMethod);
	}

	/**
	 * Sets the request status of a task.
	 *  
	 * @param status - request status.
	 */
	public void setRequestStatus(TaskRequestStatus status) {
		this.cached.setRequestStatus(status.statusCode());
		this.updateMethods.add(updateRequestStatusMethod);
	}
	
	/**
	 * Sets the canceled flag for task. 
	 */
	public void setCanceled() {
		// Cancellation is kept in the flags field, so flush copies the whole flags value rather
		// than a single bit.
		this.cached.setCanceled();
		this.updateMethods.add(updateFlags);
	}
	
	/**
	 * Appends status description additional information to current status description.
	 * 
	 * @param statusDescription - status description.
	 */
	public void appendStatusDescription(String statusDescription) {
		// A null argument clears the description. Otherwise the text is appended with "; ", so "a"
		// then "b" gives "a; b".
		if (statusDescription != null) {
			String oldStatus = this.cached.getStatusDescription();
			if (oldStatus != null) {
				this.cached.setStatusDescription(oldStatus + "; " + statusDescription);
			}
			else {
				this.cached.setStatusDescription(statusDescription);
			}
		}
		else {
			this.cached.setStatusDescription(null);
		}
		
		this.updateMethods.add(updateStatusDescriptionMethod);
	}

	/**
	 * Sets the count of session constraints, which need to be fullfilled to run this task.
	 * 
	 * @param constraintsCount - the constraints count.
	 */
	public void setConstraintsCount(int constraintsCount) {
		this.cached.setConstraintsCount(constraintsCount);
		this.updateMethods.add(updateConstraintsCountMethod);
	}

	
	/**
	 * Sets the triggered events bit mask.
	 * 
	 * @param triggerStates - triggered events bit mask.
	 */
	public void setTriggerStates(long triggerStates) {
		this.cached.setTriggerStates(triggerStates);
		this.updateMethods.add(updateTriggerStatesMethod);
	}
	
	/**
	 * Sets the start time.
	 * 
	 * @param startTime - the start time.
	 */
	public void setStartTime(long startTime) {
		this.cached.setStartTime(startTime);
		this.updateMethods.add(updateStartTimeMethod);
	}

	/**
	 * Sets the stop time, stored as the finish time.
	 * 
	 * @param stopTime - the stop time.
	 */
	public void setStopTime(long stopTime) {
		// Stop time and finish time share one stored field, and whichever setter ran last wins.
		// Both update methods copy the same cached value, so their order at flush does not matter.
		this.cached.setFinishTime(stopTime);
		this.updateMethods.add(updateStopTimeMethod);
	}

	/**
	 * Sets the scheduled start and finish time.
	 * 
	 * @param scheduleTime - scheduled start and finish time.
	 */
	public void setScheduleTime(ReservedTimeSlot scheduleTime) {
		// A null start or end leaves that scheduled time unchanged, but flush still writes both
		// scheduled times from the cache.
		if (scheduleTime.getStart() != null)
			this.cached.setScheduledStartTime(scheduleTime.getStart().getTime());
		if (scheduleTime.getEnd() != null)
			this.cached.setScheduledFinishTime(scheduleTime.getEnd().getTime());
		this.updateMethods.add(updateScheduleTimeMethod);
	}
	
	/**
	 * Sets task's workflow trigger expressions.
	 * 
	 * @param expression - object representing task's states mask and workflow conditions.
	 * 
	 * @throws QCGException - thrown if setting trigger expression fails.
	 */
	public void setWorkflowTriggerExpression(WorkflowTriggerExpression expression) throws QCGException {
		try {
			// On failure the update is not queued and the cause is replaced by a generic internal
			// error.
			this.cached.setWorkflowTriggerExpression(expression);
		}
		catch (Exception ex) {
			throw new QCGException(QCGErrors.BROKER.INTERNAL, "Illegal workflow trigger epxression");
		}
		
		this.updateMethods.add(updateWorkflowExpressionMethod);
	}
	
	
	/**
	 * Sets description.
	 * 
	 * @param description - task's description.
	 * 
	 * @throws QCGException - thrown if setting description fails.
	 */
	public void setDescription(Task description) throws QCGException {
		try {
			// The task is first converted to its stored description form. On failure the update is
			// not queued and the cause is replaced by a generic internal error.
			this.cached.setDescription(JobDescription.task2description(description, false));
		}
		catch (Exception ex) {
			throw new QCGException(QCGErrors.BROKER.INTERNAL, "Illegal description");
		}
		
		this.updateMethods.add(updateDescriptionMethod);
	}
	/**
	 * Sets the proxy valid to value.
	 * 
	 * @param proxyValidTo - time until which the proxy is valid.
	 */
	public void setProxyValidTo(long proxyValidTo) {
		this.cached.setProxyValidTo(proxyValidTo);
		this.updateMethods.add(updateProxyValidTo);
	}

	/**
	 * Changes the number of current work directories, never below zero.
	 * 
	 * @param diff - difference value.
	 */
	public void changeCreatedWds(int diff) {
		// Clamped after adding, so 2 + (-5) = -3 becomes 0. The update is queued even when the
		// value did not change.
		this.cached.setCreatedWds(this.cached.getCreatedWds() + diff);
		if (this.cached.getCreatedWds() < 0) {
			this.cached.setCreatedWds(0);
		}
		this.updateMethods.add(updateCreatedWdsMethod);
	}
	
	@Override
	public void flush() throws QCGException {
		logger.debug("task ["+this.getTaskId()+"] info cache flushing, "+this.updateMethods.size()+"# methods to update");
		
		// With nothing pending, returns before fetching from or committing to the registry.
		if (this.updateMethods.size() == 0)
			return;
		
		long startTime = System.currentTimeMillis();
		
		JobRegistry jobReg = JobRegistry.getInstance();

		try {
			long getTaskInfoStart = System.currentTimeMillis();
			TaskInfo taskInfo = jobReg.getTaskInfo(this.cached.getJobId(), this.cached.getTaskId(), true);
			long methodsStart = System.currentTimeMillis();
			// Durations are logged in seconds: the first covers obtaining the registry instance,
			// the second fetching the task. For example, 1500 ms appears as 1.5.
			logger.debug("task ["+this.getTaskId()+"] jobreg creation time: "+((getTaskInfoStart - startTime) / 1000.0)+", get task info time: "+((methodsStart - getTaskInfoStart) / 1000.0));

			for (Method method : this.updateMethods) {
				// Private methods can be invoked without setAccessible because the call is made
				// from the declaring class.
				method.invoke(this, taskInfo);
			}
			
			jobReg.commitChanges();
			// Cleared only after every update and the commit succeeded. On failure all pending
			// updates remain and are reapplied by the next flush.
			this.updateMethods.clear();
			logger.debug("task's ["+this.getTaskId()+"] update time: "+ (System.currentTimeMillis() - methodsStart) / 1000.0);
		}
		catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
			throw new QCGException(QCGErrors.JOBREG.JOBREG_ACCESS, ex.getMessage());
		}
		finally {
			try {
				// Runs on success and failure alike, committing whatever updates ran before a
				// failure. Exceptions from the commit are discarded.
				jobReg.commitChanges();
			}
			catch (Exception ex) {}
			// Logged in the finally block, so total flush time is recorded even when the flush
			// throws.
			logger.debug("task's ["+this.getTaskId()+"] flush time: "+ (System.currentTimeMillis() - startTime) / 1000.0);
		}
		
	}
	
	/**
	 * Reached only through the reflective handles above. Each copies one cached field onto the
	 * fetched TaskInfo passed in.
	 */
	private void updateTwoPhaseCommit(TaskInfo jobReg) {
		jobReg.setTwoPhaseCommit(this.cached.isTwoPhaseCommit());
	}

	private void updateSubmissionTime(TaskInfo jobReg) {
		jobReg.setSubmissionTime(this.cached.getSubmissionTime());
	}

	private void updateFinishTime(TaskInfo jobReg) {
		jobReg.setFinishTime(this.cached.getFinishTime());
	}

	private void updateStatus(TaskInfo jobReg) {
		jobReg.setStatus(this.cached.getStatus());
		jobReg.setLastStatusChange(this.cached.getLastStatusChange());
	}
	
	private void updateRequestStatus(TaskInfo jobReg) {
		jobReg.setRequestStatus(this.cached.getRequestStatus());
	}
	
	private void updateStatusDescription(TaskInfo jobReg) {
		jobReg.setStatusDescription(this.cached.getStatusDescription());
	}
	
	private void updateConstraintsCount(TaskInfo jobReg) {
		jobReg.setConstraintsCount(this.cached.getConstraintsCount());
	}
	
	private void updateTriggerStates(TaskInfo jobReg) {
		jobReg.setTriggerStates(this.cached.getTriggerStates());
	}
	
	private void updateStartTime(TaskInfo jobReg) {
		jobReg.setStartTime(this.cached.getStartTime());
	}
	
	/**
	 * Writes the finish time, the same field updateFinishTime writes.
	 */
	private void updateStopTime(TaskInfo jobReg) {
		jobReg.setFinishTime(this.cached.getFinishTime());
	}

	private void updateScheduleTime(TaskInfo jobReg) {
		jobReg.setScheduledStartTime(this.cached.getScheduledStartTime());
		jobReg.setScheduledFinishTime(this.cached.getScheduledFinishTime());
	}
	
	private void updateWorkflowExpression(TaskInfo jobReg) {
		jobReg.setWorkflowExpression(this.cached.getWorkflowExpression());
	}
	
	private void updateProxyValidTo(TaskInfo jobReg) {
		jobReg.setProxyValidTo(this.cached.getProxyValidTo());
	}

	private void updateFlags(TaskInfo jobReg) {
		jobReg.setFlags(this.cached.getFlags());
	}
	
	private void updateCreatedWds(TaskInfo jobReg) {
		jobReg.setCreatedWds(this.cached.getCreatedWds());
	}
	
	private void updateDescription(TaskInfo jobReg) {
		jobReg.setDescription(this.cached.getDescription());
	}
}
