/*
 * Re-triggers submission of tasks stuck in the UNSUBMITTED status while their job is still active.
 * scan stores their identifiers, and filterTasks drops any that are in a given set. recover checks
 * each task's job twice, first from the registry's JobInfo without locking the job and then from
 * the locked BrokerJob. Only after both checks pass does it re-signal UNSUBMITTED through the
 * asynchronous status service. recover does nothing unless scan has succeeded.
 */
package org.solneno.broker.server.check;

import java.util.Collection;
import java.util.Set;

import org.apache.log4j.Logger;
import org.solneno.broker.broker.job.BrokerJob;
import org.solneno.broker.broker.registry.Context;
import org.solneno.broker.broker.status.StatusChangeService;
import org.solneno.broker.jobreg.JobInfo;
import org.solneno.broker.jobreg.JobRegistry;
import org.solneno.broker.jobreg.filter.TaskFilter;
import org.solneno.broker.server.BrokerInitialization;
import org.solneno.broker.shared.TaskIdentifier;
import org.solneno.broker.shared.constants.JobStatus;
import org.solneno.broker.shared.constants.TaskStatus;

/**
 * 
 * Resubmits tasks in status UNSUBMITTED whose job is still active.
 */
public class TasksUnsubmitted extends Check
{
	/**
	 * logger
	 */
	private static Logger logger = Logger.getLogger(BrokerInitialization.class);
	
	/**
	 * List of unsubmitted tasks - which should be resubmitted.
	 */
	private Collection<TaskIdentifier> tIds;
	
	public TasksUnsubmitted() { }
	
	@Override
	public void scan(JobRegistry jobReg)
	{
		// read identifiers of all tasks in status UNSUBMITTED
		TaskFilter filter = new TaskFilter(TaskFilter.Field.COMPLEXID);
		filter.setStatuses(new TaskStatus[] { TaskStatus.UNSUBMITTED } );
		filter.setActiveDbOnly(true);
		
		try
		{
			// A failed query leaves tIds unchanged, so recover then works on the earlier list, or
			// returns at once when tIds is null.
			this.tIds = jobReg.queryTaskId(filter);
			
			logger.debug("TasksUnsubmitted check found #" + this.tIds.size() + " tasks to recovery"); 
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
		
		JobRegistry jobReg = JobRegistry.getInstance();
		
		int cnt = 0;
		int size = this.tIds.size();
		
		for (TaskIdentifier taskId : this.tIds)
		{
			boolean notContinue = false;
			
			Context ctx = new Context();
			
			cnt++;
			
			logger.debug("TasksUnsubmitted " + cnt + "/" + size + " recovering task [" + taskId + "] from state [UNSUBMITTED]");
			
			try	
			{
				// read job status from repository
				JobInfo jobInfo = jobReg.getJobInfo(taskId.getJobId(), false);
				
				// no need to process not active jobs.
				if (jobInfo.getJobStatus().isFinal() || (jobInfo.getJobStatus() == JobStatus.BROKEN))
					notContinue = true;
				else
				{
					// Only jobs that pass the unlocked check are locked; the locked job's status
					// is then checked again, adding CANCELED, FAILED and the canceled flag to the
					// BROKEN test.
					BrokerJob job = ctx.lockJob(taskId.getJobId());
					
					logger.debug("Job [" + taskId.getJobId() + "] created");
					
					JobStatus jobStatus = job.getJobInfo().getJobStatus();
					
					if ((jobStatus == JobStatus.BROKEN) || (jobStatus == JobStatus.CANCELED) || (jobStatus == JobStatus.FAILED) || (job.getJobInfo().isCanceled()))
						notContinue = true;
				}
			}
			catch (Exception ex)
			{
				// An exception in either check leaves notContinue false, so the task is still
				// re-signalled.
				logger.error("Failed to rebuild job runtime data: " + ex, ex);
			}
			finally
			{
				ctx.release();
			}
			
			if (notContinue)
				continue;
			
			try
			{
				// Re-sending the status the task already holds leaves resubmission to the status
				// service's own handling of UNSUBMITTED.
				logger.debug("submitting task [" + taskId + "] ...");
				
				// use asynchronous status change
				StatusChangeService.getInstance().taskStatusChangedAsync(taskId.getJobId(), taskId.getTaskId(), TaskStatus.UNSUBMITTED);
			}
			catch (Exception ex)
			{
				logger.error("Failed to get task [" + taskId + "] from registry: " + ex.getMessage(), ex);
			}
			finally
			{
				ctx.release();
			}
		}
	}

}
