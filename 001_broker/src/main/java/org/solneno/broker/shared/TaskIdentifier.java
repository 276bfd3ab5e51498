/*
 * Value type that pairs a job id with a task id, usable as a map key.
 */
package org.solneno.broker.shared;

import java.io.Serializable;

/**
 * Identifies a task by its job id and task id; equal identifiers name the same task.
 */
public class TaskIdentifier implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String jobId;
	private String taskId;
	
	public String getJobId() {
		return jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof TaskIdentifier))
			return false;
		TaskIdentifier t = (TaskIdentifier)o;
		// String.valueOf turns a null id into the text "null", so two null ids compare equal.
		return String.valueOf(jobId).equals(String.valueOf(t.jobId)) && String.valueOf(taskId).equals(String.valueOf(t.taskId));
	}

	@Override
	public int hashCode() {
		// Built from the same String.valueOf forms as equals, so equal identifiers hash alike.
		return String.valueOf(jobId).hashCode() * 31 + String.valueOf(taskId).hashCode();
	}

	@Override
	public String toString() {
		return jobId + "|" + taskId;
	}
}
