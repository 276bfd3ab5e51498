/*
 * Rejects a cluster while its provider's host has an active downtime, using a list kept in static
 * fields shared by all instances. The first getDowntimes call loads the list at once and schedules
 * the same instance to reload it every 15 minutes. Later calls only return the cached reference.
 * Loading and reading both lock on the class object, so a refresh and a read never run at the same
 * time.
 */
package org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.cluster.gocdb.downtime;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.solneno.broker.scheduling.PLGrid.ScheduledTask;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.ClusterResource;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.base.BaseQCGFilter;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.cluster.gocdb.GOCDB;
import org.solneno.broker.schemas.jobdesc.Processes;
import org.solneno.broker.schemas.jobdesc.ResourceRequirementsType;

public class DowntimeFilter extends BaseQCGFilter implements Runnable
{
	private Logger logger = Logger.getLogger(getClass());
	private static final String QCG_COMPUTING_TYPE = "QCG.Computing";
	/**
	 * Null until the first load succeeds. A failed refresh leaves the previous list in place.
	 */
	private static List<Downtime> downtimes = null;
	private static boolean refreshStarted = false;
	/**
	 * Each instance creates its own one-thread executor, but only the instance that first calls
	 * getDowntimes ever schedules work on it.
	 */
	ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
	private static final int REFRESH_DELAY = 15;

	public DowntimeFilter()
	{
		rejectionReason = "The host has scheduled downtime in GOCDB";
	}
	
	private void refreshDowntimesList()
	{
		synchronized(DowntimeFilter.class)
		{
		try
		{
			downtimes = GOCDB.getDowntimes(QCG_COMPUTING_TYPE);
			logger.debug("List of GOCDB downtimes refreshed. Number of downtimes = " + downtimes.size());
		}catch (Exception e)
		{
			logger.error("Failed to refresh dontimes list: " + e);
		}
		}
	}
	
	private List<Downtime> getDowntimes() throws Exception
	{
		synchronized(DowntimeFilter.class)
		{
		// refreshStarted is static, so the load and the schedule happen once per loaded class, not
		// once per filter.
		if(!refreshStarted)
		{
			refreshStarted = true;
			refreshDowntimesList();
			// The first run waits 15 minutes because the initial load has just been done
			// synchronously above; run() then repeats the refresh 15 minutes after each one
			// finishes.
			executor.scheduleWithFixedDelay(this,REFRESH_DELAY,REFRESH_DELAY,TimeUnit.MINUTES);			
		}
		return downtimes;
		}
	}
	
	@Override
	public boolean acceptResource(ClusterResource cluster, ResourceRequirementsType reqirements, ScheduledTask task, Processes processes)
	{
		try
		{
			logger.debug("GOCDB Downtime filter in action");
			for(Downtime downtime : getDowntimes())
				if(downtime.getHostname().equals(cluster.getProvider().getLocationHostname()))
				{
					// A matching downtime that is not active does not reject; the loop goes on
					// checking the rest of the list.
					if(downtime.isActive())
						return false;
				}
				
		}catch (Exception e)
		{
			// If the first load failed, the list is still null, iteration throws, and the error
			// lands here, so the cluster is accepted.
			logger.error(e,e);
		}
		return true;
	}

	@Override
	public void run()
	{
		refreshDowntimesList();
		
	}

}
