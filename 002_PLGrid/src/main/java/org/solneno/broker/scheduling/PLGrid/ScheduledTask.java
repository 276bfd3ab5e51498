package org.solneno.broker.scheduling.PLGrid;

import java.util.Date;

import org.solneno.broker.schemas.jobdesc.Task;
import org.solneno.broker.schemas.schedulingplan.types.RequestType;

/**
 * Contains a task to schedule with some additional info considering
 * it. It is never a part of JAXB generated classes.
 * 
 */
public class ScheduledTask
{
	/** Task to schedule */
	public Task task;
	
	// The following fields contain some info about job
	// they are not present in JobDescription jaxb-generated class
	public String jobId;
	public String taskId;
	public Date   submissionTime;
	public RequestType requestType;
	/**
	 * SingleTaskScheduler.getAllocation reads the user DN from this context, so it must be set
	 * when providers list users.
	 */
	public SecurityContext secContext; 
	
	@Override
	public String toString()
	{
		// Used in log messages to identify the task.
		return "Job: " + jobId + "  Task: " + taskId ;
	}

}
