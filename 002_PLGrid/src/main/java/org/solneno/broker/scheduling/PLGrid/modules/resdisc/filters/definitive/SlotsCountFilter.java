/*
 * Accepts a cluster when the CPU counts of all its nodes add up to at least the requested process
 * count. The check is skipped for reservation tasks and when the request carries no count.
 */
package org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.definitive;

import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.solneno.broker.scheduling.PLGrid.ScheduledTask;
import org.solneno.broker.scheduling.PLGrid.XmlHelper;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.ClusterResource;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.base.BaseQCGFilter;
import org.solneno.broker.schemas.jobdesc.Processes;
import org.solneno.broker.schemas.jobdesc.ResourceRequirementsType;
import org.solneno.computing.webservice.stubs.bes.BasicResourceAttributesDocumentType;

/**
 * Tries to determine if the cluster can accept job requesting 'slots'
 * The filter sums up the CPU counts of the cluster nodes.
 * 
 */
public class SlotsCountFilter extends BaseQCGFilter
{
	private Log log = LogFactory.getLog(getClass());
	
	public SlotsCountFilter()
	{
		rejectionReason = "Unsufficient number of slots"; 
	}

	@Override
	public boolean acceptResource(ClusterResource cluster, ResourceRequirementsType reqirements, ScheduledTask task, Processes processes)
	{
		// Skip if this is a reservation task
	 	if(XmlHelper.Task_is_resevation_task(task.task))
	 		return true;
    	
		int requested_slots = 0;
		try
		{
			// Any exception along this chain, such as a null choice or a missing count, is read as
			// having no slot requirement, so the cluster is accepted.
			requested_slots = processes.getProcessesChoice().getProcessesCount().getCountValue().getContent().intValue();
		} catch (Exception e) { // undefined number of slots/nodes required
			return true;
		}

		log.debug("SlotesCount filter in action");

		Iterator<BasicResourceAttributesDocumentType> nodes = cluster.getNodes().iterator();

		// For example, nodes with 8, 8 and 4 CPUs give 20 slots; a request for 16 is accepted and
		// one for 24 is rejected.
		int slots = 0;		
		while(nodes.hasNext()){
			BasicResourceAttributesDocumentType node = (BasicResourceAttributesDocumentType)nodes.next();
			slots += node.getCPUCount().intValue();
		}

		// Equal counts are accepted. A cluster with no nodes sums to 0, so only requests of 0 or
		// less pass.
		if(slots >= requested_slots) {
			log.debug(cluster+ " Cluster accepted. Sufficient number of slots ");
			return true;
		}

		log.debug(cluster+ " Cluster rejected due to unsufficient number of slots "+slots+" / "+requested_slots);
		return false;
	}
}
