/*
 * Rejects a cluster for a task when the cluster's provider carries the SlotsOnSingleNode property
 * and no single node has enough CPUs for the requested process count. Reservation tasks, and
 * requests whose count cannot be read, pass through unchecked. The filter therefore only narrows
 * the choice when both the policy and a readable count are present.
 */
package org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.policy;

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

public class SlotsOnSingleNodeFilter extends BaseQCGFilter {
	
	private Log log = LogFactory.getLog(this.getClass());
	
	private static final String PROPERTY = "SlotsOnSingleNode";

	public SlotsOnSingleNodeFilter() {
		super();
		this.rejectionReason = "LocalPolicy: There is no single node with sufficient number of slots";
	}

	@Override
	public boolean acceptResource(ClusterResource cluster, ResourceRequirementsType reqirements, ScheduledTask task, Processes processes) {
		
		// Clusters whose provider lacks the property are outside this policy and are accepted.
		if (!cluster.getProvider().hasProperty(PROPERTY))
			return true;
		
		if(XmlHelper.Task_is_resevation_task(task.task))
			return true;			
		
		int requested_slots = 0;
		// A failure anywhere along the getter chain, such as a missing count, means the request is
		// not a plain count, and the cluster is accepted rather than judged.
		try {
			requested_slots = processes.getProcessesChoice().getProcessesCount().getCountValue().getContent().intValue();
		} 
		catch (Exception e) {
			return true;
		}
		
		log.debug("SlotesOnSingleNode filter in action");
		
		Iterator<BasicResourceAttributesDocumentType> nodes = cluster.getNodes().iterator();
		
		// Nodes are scanned until the first one with at least the requested CPUs is found. For 16
		// requested slots and nodes of 8, 12 and 24 CPUs, the third node accepts. An empty node
		// list falls through to rejection.
		while (nodes.hasNext()) {
			BasicResourceAttributesDocumentType node = nodes.next();
			if (node.getCPUCount().intValue() >= requested_slots) {
				log.debug(cluster + " Cluster accepted. Single node with sufficient number of slots found");
				return true;
			}
		}
			
		log.debug(cluster + " Cluster rejected. No single node with sufficent number of slots");
		return false;			
	}
}
