/*
 * Maps the state names of the job-description schema to the broker's TaskStatus values, filled
 * once when the class loads. getState returns null for a name that was not loaded, such as
 * SUSPENDED or an unknown string.
 */
package org.solneno.broker.broker.job.workflow;

import java.util.HashMap;
import java.util.Map;

import org.solneno.broker.schemas.jobdesc.types.TaskStatesName;
import org.solneno.broker.shared.constants.TaskStatus;

public class TaskStatesMapping
{
	/**
	 * Public and mutable; the static block fills it, and calling loadStates again only re-puts the
	 * same entries.
	 */
	public static Map<String, TaskStatus> statesName = new HashMap<String, TaskStatus>();
	
	static
	{
		loadStates();
	}
	
	public static void loadStates()
	{
		statesName.put(TaskStatesName.QUEUED.toString(), TaskStatus.QUEUED);
		statesName.put(TaskStatesName.PREPROCESSING.toString(), TaskStatus.PREPROCESSING);
		statesName.put(TaskStatesName.PENDING.toString(), TaskStatus.PENDING);
		statesName.put(TaskStatesName.RUNNING.toString(), TaskStatus.RUNNING);
		statesName.put(TaskStatesName.STOPPED.toString(), TaskStatus.STOPPED);
		statesName.put(TaskStatesName.POSTPROCESSING.toString(), TaskStatus.POSTPROCESSING);
		statesName.put(TaskStatesName.FINISHED.toString(), TaskStatus.FINISHED);
		statesName.put(TaskStatesName.CANCELED.toString(), TaskStatus.CANCELED);
		statesName.put(TaskStatesName.FAILED.toString(), TaskStatus.FAILED);
	}

	public static TaskStatus getState(String name)
	{
		return statesName.get(name);
	}
}
