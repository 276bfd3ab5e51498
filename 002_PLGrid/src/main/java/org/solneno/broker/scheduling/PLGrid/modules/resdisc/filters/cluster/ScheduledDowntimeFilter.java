/*
 * Rejects a cluster while its provider's advertised scheduled downtime is in progress, comparing
 * the current local time against the downtime's start and end. A cluster with no readable downtime
 * information passes.
 */
package org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.cluster;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.apache.log4j.Logger;
import org.solneno.broker.scheduling.PLGrid.ScheduledTask;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.ClusterResource;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.base.BaseQCGFilter;
import org.solneno.broker.schemas.jobdesc.Processes;
import org.solneno.broker.schemas.jobdesc.ResourceRequirementsType;
import org.solneno.computing.webservice.stubs.factory.Event_Type;

public class ScheduledDowntimeFilter extends BaseQCGFilter
/*--------------------------------------------------------*/
{
	private Logger logger = Logger.getLogger(this.getClass());
	
	public ScheduledDowntimeFilter()
	{
		this.rejectionReason = "The host has scheduled downtime";
	}

	
	@Override
	public boolean acceptResource(
			ClusterResource cluster, 
			ResourceRequirementsType reqirements, 
			ScheduledTask task,
			Processes processes)
	{
		
		try
		{
			logger.debug("ScheduledDowntime filter in action");
			Event_Type event = cluster.getProvider().getFactoryAttributes().getScheduledDowntime();
			Calendar now = new GregorianCalendar();
							
			// Both bounds are strict, so a check at exactly the start or end time accepts. A null
			// bound makes Calendar.after or before return false, so the cluster also passes.
			if (now.after(event.getStartTime()) && now.before(event.getEndTime()))		// now is between start and end
			{
				logger.debug("Downtime detected");
				return false;
			}
		}
		catch (Exception ex)
		{
			// Any failure while reading the downtime, such as a missing event, counts as no
			// downtime.
			return true;
		}
			
		return true;
	}

	
	
}
