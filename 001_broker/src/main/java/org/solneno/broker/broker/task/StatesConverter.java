/*
 * Gives the task status that a coallocation status corresponds to, used when a multi-coallocation
 * task has no status yet. The table is filled once in the static block and only read afterwards.
 */
package org.solneno.broker.broker.task;

import java.util.HashMap;
import java.util.Map;

import org.solneno.broker.shared.constants.CoallocationStatus;
import org.solneno.broker.shared.constants.TaskStatus;

public class StatesConverter {
	private final static Map<CoallocationStatus, TaskStatus> coallocationTaskStatus = new HashMap<CoallocationStatus, TaskStatus>();
	
	static {
		coallocationTaskStatus.put(CoallocationStatus.UNKNOWN, TaskStatus.UNKNOWN);
		// UNCOMMITTED, PREPROCESSING and SUBMISSION all map to PREPROCESSING, so the task sees one
		// early phase.
		coallocationTaskStatus.put(CoallocationStatus.UNCOMMITTED, TaskStatus.PREPROCESSING);
		coallocationTaskStatus.put(CoallocationStatus.PREPROCESSING, TaskStatus.PREPROCESSING);
		coallocationTaskStatus.put(CoallocationStatus.SUBMISSION, TaskStatus.PREPROCESSING);
		coallocationTaskStatus.put(CoallocationStatus.PENDING, TaskStatus.PENDING);
		coallocationTaskStatus.put(CoallocationStatus.RUNNING, TaskStatus.RUNNING);
		coallocationTaskStatus.put(CoallocationStatus.STOPPED, TaskStatus.STOPPED);
		coallocationTaskStatus.put(CoallocationStatus.POSTPROCESSING, TaskStatus.POSTPROCESSING);
		coallocationTaskStatus.put(CoallocationStatus.FINISHED, TaskStatus.FINISHED);
		coallocationTaskStatus.put(CoallocationStatus.FAILED, TaskStatus.FAILED);	
		coallocationTaskStatus.put(CoallocationStatus.CANCELED, TaskStatus.CANCELED);		
	}	
	
	public static TaskStatus getTaskStatus(CoallocationStatus status) {
		TaskStatus taskStatus = coallocationTaskStatus.get(status);
		// A status missing from the table, or null, finds no entry and so yields UNKNOWN.
		if (taskStatus != null)
			return taskStatus;
		
		return TaskStatus.UNKNOWN;
	}
}
