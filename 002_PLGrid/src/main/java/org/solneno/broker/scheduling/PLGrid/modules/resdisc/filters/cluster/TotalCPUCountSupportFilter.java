/*
 * Rejects a cluster for a non-reservation task that asks for a total process count, unless the
 * cluster's provider lists the total-CPU-count BES extension. Unlike the reservation filters, this
 * one checks the extension on any provider type, not only on QcgResourceProvider.
 */
package org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.cluster;

import java.util.Arrays;
import java.util.List;

import org.apache.axis.types.URI;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.solneno.broker.scheduling.PLGrid.ScheduledTask;
import org.solneno.broker.scheduling.PLGrid.XmlHelper;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.ClusterResource;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.base.BaseQCGFilter;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.cluster.utils.BESExtension;
import org.solneno.broker.schemas.jobdesc.Processes;
import org.solneno.broker.schemas.jobdesc.ResourceRequirementsType;

/**
 * 	Filters out clusters that don't support Total CPU Count extension (procs directive)
 */
public class TotalCPUCountSupportFilter extends BaseQCGFilter
/*----------------------------------------------------------*/
{
	private Log log = LogFactory.getLog(this.getClass());
	
	public TotalCPUCountSupportFilter()
	{
		this.rejectionReason = "Host doesn't support `procs` directive";
	}
	
	/**
	 * 	Check with BESExtension
	 */
	@Override
	public boolean acceptResource(ClusterResource cluster, ResourceRequirementsType reqirements, ScheduledTask task, Processes processes)
	{				
		// Reservation tasks skip this check entirely, as do tasks with null processes.
		if (XmlHelper.Task_is_resevation_task(task.task))
			return true;
		
		if (processes != null)
		{
			// A non-null processes count in the processes choice is what triggers the requirement;
			// tasks that specify processes any other way reach the final return and pass.
			if (processes.getProcessesChoice().getProcessesCount() != null)				
			{
				log.debug("TotalCPUCountSupport filter in action");

				// A provider with no extension list at all is rejected the same way as one whose
				// list lacks the TOTAL_CPU_COUNT URI.
				if (cluster.getProvider().getFactoryAttributes().getBESExtension() != null)
				{
					List<URI> extensions = Arrays.asList(cluster.getProvider().getFactoryAttributes().getBESExtension());
					
					if (extensions.contains(BESExtension.TOTAL_CPU_COUNT.getURI()))
					{
						log.debug("TotalCPUCount supported");
						return true;
					}
					else
					{
						log.debug("TotalCPUCount not supported");
						return false;
					}
				}
				else
				{
					log.debug("No BESExtension. TotalCPUCount not supported");
					return false;
				}		
			}
		}		
		
		return true;		// rejectionReason not important here
	}

}
