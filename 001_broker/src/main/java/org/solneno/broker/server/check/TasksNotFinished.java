/*
 * Finds coallocations that have already finished, failed or been canceled while their owning task
 * is still unfinished, and re-signals their status so the task can catch up. scan first queries
 * the job registry for unfinished task identifiers, then collects the identifiers of each task's
 * ended coallocations into cIds. filterCoallocations can then drop identifiers from a given set,
 * and recover walks what is left. recover does nothing until a scan has filled cIds, so scan must
 * run first.
 */
package org.solneno.broker.server.check;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Set;

import org.apache.log4j.Logger;
import org.solneno.broker.broker.coallocation.BrokerCoallocation;
import org.solneno.broker.broker.events.QCGBrokerEvents;
import org.solneno.broker.broker.registry.Registry;
import org.solneno.broker.broker.status.StatusChangeService;
import org.solneno.broker.eventsreg.QCGBrokerEventType;
import org.solneno.broker.jobreg.JobRegistry;
import org.solneno.broker.jobreg.filter.TaskCoallocationFilter;
import org.solneno.broker.jobreg.filter.TaskFilter;
import org.solneno.broker.server.BrokerInitialization;
import org.solneno.broker.shared.TaskIdentifier;
import org.solneno.broker.shared.constants.CoallocationStatus;
import org.solneno.broker.shared.constants.TaskStatus;

/**
 * 
 * Recover all coallocations of not finished tasks. 
 * 
 * All coallocations with statuses {@link CoallocationStatus#FINISHED}, 
 * {@link CoallocationStatus#FAILED} and {@link CoallocationStatus#CANCELED}
 * are used to determine if task finished its execution or not.
 *
 */
public class TasksNotFinished extends Check
{
	/**
	 * logger
	 */
	private static Logger logger = Logger.getLogger(BrokerInitialization.class);
	
	/**
	 * List of coallocation identifiers.
	 */
	private Collection<String> cIds;
	
	public TasksNotFinished() 
	{ 
	}

	@Override
	public void scan(JobRegistry jobReg)
	{
		// Stays null if the task query throws, which makes the rest of scan skip and leaves cIds
		// as it was before the call.
		Collection<TaskIdentifier> tIds = null;
		
		// get all tasks in statuses: PENDING, RUNNING, STOPPED, POSTPROCESSING, BROKEN
		TaskFilter taskFilter = new TaskFilter(TaskFilter.Field.COMPLEXID); 
		taskFilter.setStatuses(new TaskStatus[] { 
				TaskStatus.PENDING, 
				TaskStatus.RUNNING, 
				TaskStatus.STOPPED, 
				TaskStatus.POSTPROCESSING, 
				TaskStatus.BROKEN 
				});
		taskFilter.setActiveDbOnly(true);
		
		try
		{
			tIds = jobReg.queryTaskId(taskFilter);
			
			logger.debug("TasksNotFinished check found #" + tIds.size() + " tasks to recovery");
		}
		catch (Exception ex)
		{
			logger.error("Failed to get task list from registry: " + ex, ex);
		}
		
		if (tIds != null)
		{
			// Built fresh on each successful scan; each task's coallocations are appended after
			// the previous task's, so the list is grouped by task.
			this.cIds = new LinkedList<String>();
			
			for (TaskIdentifier tId : tIds)
			{
				TaskCoallocationFilter cFilter = new TaskCoallocationFilter(TaskCoallocationFilter.Field.IDENTIFIER);
				cFilter.setTaskId(tId.getTaskId());
				cFilter.addJobId(tId.getJobId());
				
				// query child coallocations finished (including job or task cancellation) 
				cFilter.setStatuses(new CoallocationStatus[] { CoallocationStatus.FINISHED, CoallocationStatus.FAILED, CoallocationStatus.CANCELED });
				cFilter.setActiveDbOnly(true);
				
				try
				{
					// A failing query for one task is logged and skipped, so the remaining tasks
					// still contribute their coallocations.
					Collection<String> tempIds = jobReg.getObjects(cFilter);
					
					this.cIds.addAll(tempIds);
				}
				catch (Exception ex)
				{
					logger.error("Failed to query job registry: " + ex, ex);
				}
			}
				
			logger.debug("TasksNotFinished check found #" + tIds.size() + " tasks to recovery with #" + this.cIds.size() + " child coallocations"); 
		}
	}
	
	@Override
	public void filterCoallocations(Set<String> except)
	{
		// A null except set, or a scan that never filled cIds, leaves the list untouched;
		// identifiers in except are removed so recover will not re-signal them.
		if ((this.cIds != null) && (except != null))
			this.cIds.removeAll(except);
	}
	
	@Override
	public Collection<String> getCoallocations()
	{
		return this.cIds;
	}

	@Override
	public void recover()
	{
		if (this.cIds == null)
			return;
		
		Registry brokerRegistry = Registry.getInstance();
		
		int cnt = 0;
		int size = this.cIds.size();
		
		for (String cId : this.cIds)
		{
			BrokerCoallocation coallocation = null;
			
			cnt++;
			
			logger.debug("TasksNotFinished " + cnt + "/" + size + " recovering finished coallocation [" + cId + "] from non-finished task");
			
			try
			{
				// Locking may throw, in which case coallocation stays null and the finally block
				// skips unlocking.
				coallocation = brokerRegistry.lockCoallocation(cId);
				
				QCGBrokerEvents.getInstance().coallocationMessage(coallocation.getTaskCoallocation().getIdentifier(), QCGBrokerEventType.INFO, "recovering by " + this.getClass().getName());
				
				// The coallocation's own stored status is re-sent, with the flag set to true,
				// through the asynchronous status service rather than being changed here.
				CoallocationStatus status = coallocation.getTaskCoallocation().getCoallocationStatus();
				
				// signal coallocation status change
				StatusChangeService.getInstance().coallocationStatusChangedAsync(cId, status, true);
			}
			catch (Exception ex)
			{
				logger.error("Failed to signal coallocation status change [" + cId + "]: " + ex, ex);
			}
			finally
			{
				// Unlocks only a coallocation that was actually locked, even when the event or
				// status call failed.
				if (coallocation != null)
					brokerRegistry.unlockCoallocation(coallocation);
			}
		}
	}
}
