/*
 * Puts tasks left in the QUEUED status back into the Scheduler queue. scan stores the identifiers
 * of queued tasks from the active registry, and filterTasks removes any that are in a given set.
 * recover then handles each remaining task in two steps on a per-task Context: first it checks the
 * owning job, then it locks the task and adds it to the scheduler. recover does nothing unless
 * scan has succeeded.
 */
package org.solneno.broker.server.check;

import java.util.Collection;
import java.util.Set;

import org.apache.log4j.Logger;
import org.solneno.broker.broker.job.BrokerJob;
import org.solneno.broker.broker.registry.Context;
import org.solneno.broker.broker.status.StatusChangeService;
import org.solneno.broker.broker.task.BrokerTask;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.jobreg.JobRegistry;
import org.solneno.broker.jobreg.filter.TaskFilter;
import org.solneno.broker.scheduling.Scheduler;
import org.solneno.broker.server.BrokerInitialization;
import org.solneno.broker.shared.TaskIdentifier;
import org.solneno.broker.shared.constants.JobStatus;
import org.solneno.broker.shared.constants.TaskStatus;

/**
 * Checks all scheduled tasks (in status: {@link TaskStatus#QUEUED}) and puts them into 
 * {@link Scheduler} queue. 
 *
 */
public class TasksQueued extends Check
{
	/**
	 * logger
	 */
	private static Logger logger = Logger.getLogger(BrokerInitialization.class);

	/**
	 * List of task identifiers.
	 */
	private Collection<TaskIdentifier> tIds;
	
	public TasksQueued() 
	{
	}
	
	@Override
	public void scan(JobRegistry jobReg)
	{
		// read identifiers of all queued tasks
		TaskFilter filter = new TaskFilter(TaskFilter.Field.COMPLEXID);
		filter.setStatuses(new TaskStatus[] { TaskStatus.QUEUED } );
		filter.setActiveDbOnly(true);
		
		try
		{
			// If the query throws, tIds keeps its previous value, which is null before any
			// successful scan.
			this.tIds = jobReg.queryTaskId(filter);
			
			logger.debug("TasksQueued check found #" + this.tIds.size() + " tasks to recovery"); 
		}
		catch (Exception ex)
		{
			logger.error("Failed to get task list from registry: " + ex, ex);
		}
	}
	
	@Override
	public void filterTasks(Set<TaskIdentifier> except)
	{
		if ((this.tIds != null) && (except != null))
			this.tIds.removeAll(except);
	}
	
	@Override
	public Collection<TaskIdentifier> getTasks()
	{
		return this.tIds;
	}

	@Override
	public void recover()
	{
		if (this.tIds == null)
			return;
		
		int cnt = 0;
		int size = this.tIds.size();
		
		for (TaskIdentifier taskId : this.tIds)
		{
			boolean notContinue = false;
			
			Context ctx = new Context();
			
			cnt++;
			
			logger.debug("TasksQueued " + cnt + "/" + size + " recovering task [" + taskId + "] from state [QUEUED]");
			
			try
			{
				// If locking or reading the job throws, notContinue stays false and the task is
				// still queued below.
				BrokerJob job = ctx.lockJob(taskId.getJobId());
				
				logger.debug("Job [" + taskId.getJobId() + "] created");
				
				JobStatus jobStatus = job.getJobInfo().getJobStatus();
				
				// A job that is canceled or failed, or is flagged as canceled, keeps its queued
				// tasks out of the scheduler.
				if ((jobStatus == JobStatus.CANCELED) || (jobStatus == JobStatus.FAILED) || (job.getJobInfo().isCanceled()))
					notContinue = true;
			}
			catch (Exception ex)
			{
				logger.error("Failed to rebuild job runtime data: " + ex, ex);
			}
			finally
			{
				// Releasing here ends the job step before the task step locks through the same
				// Context.
				ctx.release();
			}
			
			if (notContinue)
				continue;
			
			try
			{
				logger.debug("putting task [" + taskId + "] to scheduler queue ...");
				
				BrokerTask brokerTask = ctx.lockTask(taskId.getJobId(), taskId.getTaskId());
				
				Scheduler.getInstance().addTask(brokerTask);
			}
			catch (QCGException ex)
			{
				// Only a QCGException from locking or scheduling is caught; the task is then
				// marked FAILED asynchronously instead of being left queued.
				logger.error("Failed to add task [" + taskId + "] to scheduler queue: " + ex.getMessage(), ex);
				ex.printStackTrace();
				
				// update the task status asynchronously
				StatusChangeService.getInstance().taskStatusChangedAsync(taskId.getJobId(), taskId.getTaskId(), TaskStatus.FAILED);
			}
			finally
			{
				ctx.release();
			}
		}
	}
}
