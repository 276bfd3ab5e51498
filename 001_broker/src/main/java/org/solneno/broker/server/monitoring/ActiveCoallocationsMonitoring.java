package org.solneno.broker.server.monitoring;

import java.util.Collection;
import java.util.TimerTask;

import org.apache.log4j.Logger;
import org.solneno.broker.broker.coallocation.BrokerCoallocation;
import org.solneno.broker.broker.registry.Registry;
import org.solneno.broker.broker.status.StatusChangeService;
import org.solneno.broker.jobreg.JobRegistry;
import org.solneno.broker.jobreg.filter.TaskCoallocationFilter;
import org.solneno.broker.middleware.LocalStatus;
import org.solneno.broker.shared.constants.CoallocationLocalStatus;

/**
 * This timer task gets all active coallocations from job registry - if any coallocation
 * status has not changed for given time, check local status on middleware service.
 * 
 * Wakes up periodically.
 * 
 *
 */
public class ActiveCoallocationsMonitoring extends TimerTask implements Thread.UncaughtExceptionHandler
{
	/**
	 * logger
	 */
	private static Logger logger = Logger.getLogger(ActiveCoallocationsMonitoring.class);
	
	/**
	 * max time since last local status change before the status is checked (in milliseconds).
	 */
	private static long treshold = 0;
	
	
	/**
	 * 
	 * Creates new timer task for coallocations active status monitoring.
	 * 
	 * @param treshold max timedelta between two consecutive coallocation local status checks (in seconds)
	 */
	public ActiveCoallocationsMonitoring(long treshold)
	{
		// A static field, so every new instance overwrites the value shared by all instances.
		// Seconds become milliseconds, e.g. 300 gives 300000.
		ActiveCoallocationsMonitoring.treshold = treshold*1000;
	}
	
	
	/**
	 * Timer tick.
	 */
	public void run()
	{
		try
		{
			// Set on the timer thread on each tick so that exceptions escaping the catch below are
			// still logged.
			Thread.currentThread().setUncaughtExceptionHandler(this);
			JobRegistry jobReg = JobRegistry.getInstance();
			
			Registry registry = Registry.getInstance();
			
			// get all active coallocations from registry
			TaskCoallocationFilter filter = new TaskCoallocationFilter(TaskCoallocationFilter.Field.IDENTIFIER);
			filter.setLocalStatuses(new CoallocationLocalStatus[] { CoallocationLocalStatus.PENDING, CoallocationLocalStatus.ACTIVE } );
			filter.setActiveDbOnly(true);
			
			Collection<String> coallocationIds = jobReg.getObjects(filter);

			logger.debug("Polling thread found #" + coallocationIds.size() + " active coallocations");
			
			StatusChangeService statusService = StatusChangeService.getInstance();
			
			for (String coallocationId : coallocationIds)
			{
				// A null value means no local status change was recorded for this coallocation, so
				// its status is always polled.
				Long lastStatusChangeTime = statusService.lastCoallocationLocalStatusChangeTime(coallocationId);
				
				// no log entry or status change was long time ago
				if ((lastStatusChangeTime == null) || ((System.currentTimeMillis() - lastStatusChangeTime) > treshold))
				{
					BrokerCoallocation coalloc = null;
					
					try
					{
						// A failure for one coallocation is logged as a warning and the loop moves
						// on. The lock is released only if it was obtained.
						coalloc = registry.lockCoallocation(coallocationId);
						
						LocalStatus status = coalloc.getHandler().getLocalStatus();
						
						// UNKNOWN answers are ignored so the stored status is not overwritten.
						// Only a differing status code is signalled.
						if (status.getStatus() != CoallocationLocalStatus.UNKNOWN)
						{
							if (status.getStatus().statusCode() != coalloc.getTaskCoallocation().getLocalStatus())
								StatusChangeService.getInstance().coallocationLocalStatusChangedAsync(coallocationId, status, false);
						}
					}
					catch (Throwable ex)
					{
						logger.warn("Failed to get coallocation [" + coallocationId + "] local status: [" + ex.getMessage() + "]");
					}
					finally
					{
						if (coalloc != null)
							registry.unlockCoallocation(coalloc);
					}
				}
			}
		}
		catch (Throwable ex)
		{
			// Throwable is caught because an exception escaping a TimerTask ends the
			// java.util.Timer thread and stops all further ticks.
			logger.error("Failed to get active coallocation list from registry: " + ex);
		}
	}
	
	@Override
	public void uncaughtException(Thread t, Throwable e)
	{
		// Logs any exception that still escapes on this thread.
		logger.error("Uncaught exception in polling thread: " + e, e);
	}

}
