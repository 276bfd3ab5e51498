/*
 * Converts broker TaskStatus values to schema TaskStatesName values and orders trigger states.
 * greaterOrEqual decides whether a task that reached stateA has met a trigger on stateB, which
 * TaskNode uses in its ancestor checks.
 */
package org.solneno.broker.broker.job.workflow;

import java.util.HashMap;
import java.util.Map;

import org.solneno.broker.schemas.jobdesc.types.TaskStatesName;
import org.solneno.broker.shared.constants.TaskStatus;

public class TriggerStatesTool
{
	/**
	 * UNSUBMITTED and UNCOMMITTED are stored with null values so containsKey accepts them;
	 * fromTaskState returns null for them but throws for a status missing from the map, such as
	 * UNKNOWN.
	 */
	private static Map<TaskStatus, TaskStatesName> convMap = new HashMap<TaskStatus, TaskStatesName>();
	
	static
	{
		convMap.put(TaskStatus.UNSUBMITTED, null);
		convMap.put(TaskStatus.UNCOMMITTED, null);
		convMap.put(TaskStatus.QUEUED, TaskStatesName.QUEUED);
		convMap.put(TaskStatus.PREPROCESSING, TaskStatesName.PREPROCESSING);
		convMap.put(TaskStatus.PENDING, TaskStatesName.PENDING);
		convMap.put(TaskStatus.RUNNING, TaskStatesName.RUNNING);
		convMap.put(TaskStatus.STOPPED, TaskStatesName.STOPPED);
		convMap.put(TaskStatus.POSTPROCESSING, TaskStatesName.POSTPROCESSING);
		convMap.put(TaskStatus.FINISHED, TaskStatesName.FINISHED);
		convMap.put(TaskStatus.FAILED, TaskStatesName.FAILED);
		convMap.put(TaskStatus.CANCELED, TaskStatesName.CANCELED);
	}
	
	public static boolean greaterOrEqual(TaskStatesName stateA, TaskStatesName stateB) throws IllegalArgumentException
	{
		// SUSPENDED never satisfies a trigger and is never satisfied, even when both states are
		// SUSPENDED.
		if (stateA == TaskStatesName.SUSPENDED || stateB == TaskStatesName.SUSPENDED)
			return false;
		
		if (stateA == stateB)
			return true;
		
		// A terminal trigger state is met only by that same state, which was already handled by
		// the equality check above.
		if (stateB == TaskStatesName.CANCELED || stateB == TaskStatesName.FINISHED || stateB == TaskStatesName.FAILED)
			return false;
		
		// A failed or canceled task satisfies no non-terminal trigger, even one declared earlier
		// in the enum.
		if (stateA == TaskStatesName.FAILED || stateA == TaskStatesName.CANCELED)
			return false;
		// Otherwise the order is the declaration order of TaskStatesName: a state later in the
		// enum satisfies any earlier one.
		return (stateA.ordinal() > stateB.ordinal());
	}
	
	public static TaskStatesName fromTaskState(TaskStatus taskState) throws IllegalArgumentException
	{
		if (!convMap.containsKey(taskState))
			throw new IllegalArgumentException("Wrong task state ["+taskState+"]");
		
		return convMap.get(taskState);
	}
}
