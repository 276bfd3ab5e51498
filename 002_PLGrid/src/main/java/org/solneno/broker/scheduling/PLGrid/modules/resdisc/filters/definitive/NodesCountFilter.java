package org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.definitive;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.solneno.broker.scheduling.PLGrid.ScheduledTask;
import org.solneno.broker.scheduling.PLGrid.XmlHelper;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.ClusterResource;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.base.BaseQCGFilter;
import org.solneno.broker.schemas.jobdesc.Processes;
import org.solneno.broker.schemas.jobdesc.ResourceRequirementsType;

/**
 * Tries to determine if the cluster can accept job requesting 'processesPerNode'
 * The filter compares the requested value with the number of nodes on the cluster.
 * 
 */
public class NodesCountFilter extends BaseQCGFilter
{
	private Log log = LogFactory.getLog(getClass());

	public NodesCountFilter()
	{
		rejectionReason = "Unsufficient number of nodes"; 
	}

	@Override
	public boolean acceptResource(ClusterResource cluster, ResourceRequirementsType reqirements, ScheduledTask task, Processes processes)
	{
		// Skip this test if this is a reservation job
	 	if(XmlHelper.Task_is_resevation_task(task.task))
	 		return true;
	 	
		// Zero is only the starting value. It is replaced, or the method returns before it is
		// used.
		int nodes = 0;
		try
		{
			// A null anywhere in this chain throws, so jobs without a per-node map pass this
			// filter.
			nodes = processes.getProcessesChoice().getProcessesMap().getProcessesPerNodeCount();
		} catch (Exception e) { // undefined number of slots/nodes required
			return true;
		}
		
		log.debug("NodesCount filter in action");
		log.debug("User requests number of nodes: " + nodes);

		// Equality accepts. A cluster with 4 nodes accepts a request of 4 and rejects 5.
		if(cluster.getNodes().size() >= nodes) {
			log.debug("Cluster accepted: " + cluster.getNodes().size() + " >= " + nodes);
			return true;
		}
		log.debug("Cluster rejected due to unsufficient number of nodes: " + cluster.getNodes().size() + " < " + nodes);
		return false;
	}

}
