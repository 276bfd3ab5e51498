package org.solneno.broker.broker.registry.cache;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;

import org.apache.log4j.Logger;
import org.solneno.broker.broker.registry.Registrable;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.jobreg.JobRegistry;
import org.solneno.broker.jobreg.TaskCoallocation;
import org.solneno.broker.shared.constants.CoallocationLocalStatus;
import org.solneno.broker.shared.constants.CoallocationProperty;
import org.solneno.broker.shared.constants.CoallocationRequestStatus;
import org.solneno.broker.shared.constants.CoallocationStatus;
import org.solneno.broker.shared.errors.QCGErrors;

/**
 * Coallocation information cache.
 */
public class TaskCoallocationCache extends Registrable {
	/**
	 * Logger.
	 */
	private static Logger logger = Logger.getLogger(TaskCoallocationCache.class.getName());

	/**
	 * Persistent object representing executable's coallocation information.
	 */
	private TaskCoallocation cached;
	/**
	 * Set of methods to update persistent coallocation information.
	 */
	private Collection<Method> updateMethods = new HashSet<>();

	/**
	 * Handles to the private update methods below, resolved once per class. The pending set is a
	 * HashSet, so repeated setter calls on one field queue its update only once, and iteration
	 * order is unspecified. No update method may therefore rely on another having run first.
	 */
	private static Method updateLocalJobIdMethod;
	private static Method updateNotificationIdMethod;
	private static Method updateFrontendHostNameMethod;
	private static Method updateStatusMethod;
	private static Method updateLocalStatusMethod;
	private static Method updateRequiredStatusMethod;
	private static Method updateRequestStatusMethod;
	private static Method updateLocalSubmissionTimeMethod;
	private static Method updateLocalStartTimeMethod;
	private static Method updateLocalFinishTimeMethod;
	private static Method updateFinishTimeMethod;
	private static Method updateStatusDescriptionMethod;
	private static Method updateFlagsMethod;
	private static Method updateCredExpiredMethod;
	private static Method updateCreatedWdsMethod;
	private static Method updateProperties;
	
	static {
		// Each name must match a private method below that takes exactly one TaskCoallocation, so
		// renaming either side breaks the lookup when the class loads. Lookup failures are only
		// printed and do not stop class initialization.
		try {
			updateLocalJobIdMethod = TaskCoallocationCache.class.getDeclaredMethod("updateLocalJobId", TaskCoallocation.class);
			updateNotificationIdMethod = TaskCoallocationCache.class.getDeclaredMethod("updateNotificationId", TaskCoallocation.class);
			updateFrontendHostNameMethod = TaskCoallocationCache.class.getDeclaredMethod("updateFrontendHostName", TaskCoallocation.class);
			updateStatusMethod = TaskCoallocationCache.class.getDeclaredMethod("updateStatus", TaskCoallocation.class);
			updateLocalStatusMethod = TaskCoallocationCache.class.getDeclaredMethod("updateLocalStatus", TaskCoallocation.class);
			updateRequiredStatusMethod = TaskCoallocationCache.class.getDeclaredMethod("updateRequiredStatus", TaskCoallocation.class);
			updateRequestStatusMethod = TaskCoallocationCache.class.getDeclaredMethod("updateRequestStatus", TaskCoallocation.class);
			updateLocalSubmissionTimeMethod = TaskCoallocationCache.class.getDeclaredMethod("updateLocalSubmissionTime", TaskCoallocation.class);
			updateLocalStartTimeMethod = TaskCoallocationCache.class.getDeclaredMethod("updateLocalStartTime", TaskCoallocation.class);
			updateLocalFinishTimeMethod = TaskCoallocationCache.class.getDeclaredMethod("updateLocalFinishTime", TaskCoallocation.class);
			updateFinishTimeMethod = TaskCoallocationCache.class.getDeclaredMethod("updateFinishTime", TaskCoallocation.class);
			updateStatusDescriptionMethod = TaskCoallocationCache.class.getDeclaredMethod("updateStatusDescription", TaskCoallocation.class);
			updateFlagsMethod = TaskCoallocationCache.class.getDeclaredMethod("updateFlags", TaskCoallocation.class);
			updateCredExpiredMethod = TaskCoallocationCache.class.getDeclaredMethod("updateCredExpired", TaskCoallocation.class);
			updateCreatedWdsMethod = TaskCoallocationCache.class.getDeclaredMethod("updateCreatedWds", TaskCoallocation.class);
			updateProperties = TaskCoallocationCache.class.getDeclaredMethod("updateProperties", TaskCoallocation.class);
		}
		catch (Exception ex) {
			System.err.println("TaskCoallocationCache initialization error: " + ex);
		}
	}
	
	
	/**
	 * Creates coallocation information cache.
	 * 
	 * @param taskCoallocation - coallocation persistent object.
	 */
	public TaskCoallocationCache(TaskCoallocation taskCoallocation) {
		// Setters change this object immediately and record which field changed; flush later
		// copies only those fields onto a freshly fetched registry object.
		this.cached = taskCoallocation;
	}
	

	/**
	 * Returns cached {@link TaskCoallocation} persistent object.
	 * 
	 * @return Executable's coallocation info.
	 */
	public TaskCoallocation getTaskCoallocation() {
		return this.cached;
	}
	
	/**
	 * Returns the id of job implementing the task.
	 * 
	 * @return job id.
	 */
	public String getJobId() {
		return this.cached.getJobId();
	}

	/**
	 * Returns the id of a task, for which this coallocation was started.
	 * 
	 * @return the task's id.
	 */
	public String getTaskId() {
		return this.cached.getTaskId();
	}

	/**
	 * Returns the id of coallocation.
	 * 
	 * @return coallocation id.
	 */
	public String getCoallocationId() {
		return this.cached.getCoallocationId();
	}

	/**
	 * Sets the id of coallocation, which is assigned by the local resource manager.
	 * 
	 * @param localJobId - local job id.
	 */
	public void setLocalJobId(String localJobId) {
		this.cached.setLocalJobId(localJobId);
		this.updateMethods.add(updateLocalJobIdMethod);
	}
	
	/**
	 * Sets the id of notification.
	 * 
	 * @param notificationId - local notification id.
	 */
	public void setNotificationId(String notificationId) {
		this.cached.setNotificationId(notificationId);
		this.updateMethods.add(updateNotificationIdMethod);
	}

	/**
	 * Sets the host name of service used to submit processes.
	 * 
	 * @param frontendHostName - service host name.
	 */
	public void setFrontendHostName(String frontendHostName) {
		this.cached.setFrontendHostName(frontendHostName);
		this.updateMethods.add(updateFrontendHostNameMethod);
	}

	/**
	 * Set the status of coallocation.
	 * 
	 * @param status - status of coallocation.
	 */
	public void setStatus(CoallocationStatus status) {
		this.cached.setCoallocationStatus(status);
		// The change time is stamped when the status is set, not at flush, and updateStatus writes
		// status and timestamp together so they stay paired.
		this.cached.setLastStatusChange(System.currentTimeMillis());
		this.updateMethods.add(updateStatusMethod);
	}

	/**
	 * Appends status description additional information to current status description.
	 * 
	 * @param statusDescription - status description.
	 */
	public void appendStatusDescription(String statusDescription) {
		// A null argument clears the description. Otherwise the text is appended with a "; "
		// separator, so "queued" then "failed" gives "queued; failed".
		if (statusDescription != null) {
			String oldStatus = this.cached.getStatusDescription();
			
			if (oldStatus == null) {
				this.cached.setStatusDescription(statusDescription);
			}
			else {
				this.cached.setStatusDescription(oldStatus + "; " + statusDescription);
			}
		}
		else {
			this.cached.setStatusDescription(null);
		}
		this.updateMethods.add(updateStatusDescriptionMethod);
	}
	
	/**
	 * Sets the local status of coallocation.
	 * 
	 * @param localStatus - local status of coallocation.
	 */
	public void setLocalStatus(CoallocationLocalStatus localStatus) {
		this.cached.setCoallocationLocalStatus(localStatus);
		this.updateMethods.add(updateLocalStatusMethod);
	}
	
	/**
	 * Sets required status of coallocation.
	 * 
	 * @param status - required status of coallocation.
	 */
	public void setRequiredStatus(CoallocationStatus status) {
		this.cached.setRequiredCoallocationStatus(status);
		this.updateMethods.add(updateRequiredStatusMethod);
	}
	
	/**
	 * Sets the coallocation request status.
	 * 
	 * @param requestStatus - coallocation request status.
	 */
	public void setRequestStatus(CoallocationRequestStatus requestStatus) {
		this.cached.setCoallocationRequestStatus(requestStatus);
		this.updateMethods.add(updateRequestStatusMethod);
	}
	
	/**
	 * Sets the local submission time.
	 * 
	 * @param localSubmissionTime - the submission time.
	 */
	public void setLocalSubmissionTime(long localSubmissionTime) {
		this.cached.setLocalSubmissionTime(localSubmissionTime);
		this.updateMethods.add(updateLocalSubmissionTimeMethod);
	}
	
	/**
	 * Sets the start time.
	 * 
	 * @param localStartTime - the start time.
	 */
	public void setLocalStartTime(long localStartTime) {
		this.cached.setLocalStartTime(localStartTime);
		this.updateMethods.add(updateLocalStartTimeMethod);
	}
	
	/**
	 * Sets the local finish time.
	 * 
	 * @param localFinishTime - the finish time.
	 */
	public void setLocalFinishTime(long localFinishTime) {
		this.cached.setLocalFinishTime(localFinishTime);
		this.updateMethods.add(updateLocalFinishTimeMethod);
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
	 * Checks if the credential has expired.
	 * 
	 * @return <code>true</code> if credential has expired, <code>false</code> otherwise.
	 */
	public boolean isCredentialExpired() {
		// Stored as an int, 1 when expired and 0 otherwise; any nonzero value reads as expired.
		return this.cached.getCredExpired() != 0;
	}
	
	/**
	 * Sets the flag of expired credential.
	 * 
	 * @param expired - set to <code>true</code> if credential has expired, <code>false</code> otherwise.
	 */
	public void setCredentialExpired(boolean expired) {
		this.cached.setCredExpired(expired? 1 : 0);
		this.updateMethods.add(updateCredExpiredMethod);
	}
	
	/**
	 * Increments the number of successfully created work directories.
	 */
	public void incCreatedWds() {
		this.cached.setCreatedWds(this.cached.getCreatedWds() + 1);
		this.updateMethods.add(updateCreatedWdsMethod);
	}
	
	/**
	 * Decrements the number of successfully created work directories.
	 */
	public void decCreatedWds() {
		// The count floors at zero, yet the update is still queued, so a flush rewrites the count
		// even when it did not change.
		if (this.cached.getCreatedWds() > 0) {
			this.cached.setCreatedWds(this.cached.getCreatedWds() - 1);
		}
		this.updateMethods.add(updateCreatedWdsMethod);
	}
	
	/**
	 * Adds the coallocation property.
	 * 
	 * @param key - property's key.
	 * @param value - property's value.
	 */
	public void addProperty(CoallocationProperty key, String value) {
		this.cached.addProperty(key, value);
		// Any single property change queues a rewrite of the whole property collection.
		this.updateMethods.add(updateProperties);
	}
	
	/**
	 * Removes the coallocation property.
	 * 
	 * @param key - property's key.
	 * @return property's value or <code>null</code>.
	 */
	public String delProperty(CoallocationProperty key) {
		String value = this.cached.delProperty(key);
		// Queued even when the key was absent and nothing was removed.
		this.updateMethods.add(updateProperties);
		
		return value;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void flush() throws QCGException {
		logger.debug("coallocation info cache flushing, "+this.updateMethods.size()+"# methods to update");
		
		// With nothing pending, returns without fetching from or committing to the registry.
		if (this.updateMethods.size() == 0)
			return;
		
		JobRegistry jobReg = JobRegistry.getInstance();

		try {
			TaskCoallocation taskCoallocation = jobReg.getCoallocation(this.cached.getCoallocationId(), true);

			for (Method method : this.updateMethods) {
				// Private methods need no setAccessible here because the call is made from the
				// declaring class.
				method.invoke(this, taskCoallocation);
			}
			
			jobReg.commitChanges();
			// Cleared only after every update and the commit succeeded. If one throws, all pending
			// updates stay queued and are applied again on the next flush.
			this.updateMethods.clear();
		}
		catch (Exception ex) {
			// Any failure, whether in the fetch or in an update method, is logged and rethrown as
			// a registry access error carrying the original message.
			logger.error(ex.getMessage(), ex);
			throw new QCGException(QCGErrors.JOBREG.JOBREG_ACCESS, ex.getMessage());
		}
		finally {
			try {
				// After a failure, updates applied before the failing one are still committed
				// here. An exception from this commit is discarded and does not reach the caller.
				jobReg.commitChanges();
			}
			catch (Exception ex) {}
		}
	}
	
	/**
	 * The update methods are reached only through the reflective handles above. Each copies one
	 * field from the cached object onto the registry object passed in, which despite its parameter
	 * name is a TaskCoallocation.
	 */
	private void updateLocalJobId(TaskCoallocation jobReg) {
		jobReg.setLocalJobId(this.cached.getLocalJobId());
	}
	
	private void updateNotificationId(TaskCoallocation jobReg) {
		jobReg.setNotificationId(this.cached.getNotificationId());
	}

	private void updateFrontendHostName(TaskCoallocation jobReg) {
		jobReg.setFrontendHostName(this.cached.getFrontendHostName());
	}
	
	private void updateStatus(TaskCoallocation jobReg) {
		jobReg.setStatus(this.cached.getStatus());
		jobReg.setLastStatusChange(this.cached.getLastStatusChange());
	}
	
	private void updateLocalStatus(TaskCoallocation jobReg) {
		jobReg.setLocalStatus(this.cached.getLocalStatus());
	}
	
	private void updateRequiredStatus(TaskCoallocation jobReg) {
		jobReg.setRequiredStatus(this.cached.getRequiredStatus());
	}
	
	private void updateRequestStatus(TaskCoallocation jobReg) {
		jobReg.setRequestStatus(this.cached.getRequestStatus());
	}
	
	private void updateLocalSubmissionTime(TaskCoallocation jobReg) {
		jobReg.setLocalSubmissionTime(this.cached.getLocalSubmissionTime());
	}

	private void updateLocalStartTime(TaskCoallocation jobReg) {
		jobReg.setLocalStartTime(this.cached.getLocalStartTime());
	}

	private void updateLocalFinishTime(TaskCoallocation jobReg) {
		jobReg.setLocalFinishTime(this.cached.getLocalFinishTime());
	}
	
	private void updateFinishTime(TaskCoallocation jobReg) {
		jobReg.setFinishTime(this.cached.getFinishTime());
	}
	
	private void updateStatusDescription(TaskCoallocation jobReg) {
		jobReg.setStatusDescription(this.cached.getStatusDescription());
	}
	
	private void updateFlags(TaskCoallocation jobReg) {
		jobReg.setFlags(this.cached.getFlags());
	}
	
	private void updateCredExpired(TaskCoallocation jobReg) {
		jobReg.setCredExpired(this.cached.getCredExpired());
	}
	
	private void updateCreatedWds(TaskCoallocation jobReg) {
		jobReg.setCreatedWds(this.cached.getCreatedWds());
	}
	
	/**
	 * Replaces the whole property collection rather than merging individual keys.
	 */
	private void updateProperties(TaskCoallocation jobReg) {
		jobReg.setProperties(this.cached.getProperties());
	}
}
