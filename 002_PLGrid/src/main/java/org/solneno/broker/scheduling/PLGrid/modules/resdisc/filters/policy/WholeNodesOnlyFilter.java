/*
 * Enforces the WholeNodesOnly policy for multi-node requests on clusters whose provider has that
 * property. Such a cluster is accepted only if it has at least as many nodes whose CPU count
 * equals the requested slots per node as there are nodes requested. Reservation tasks, single-node
 * requests and requests without a readable processes map are accepted unchecked.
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

public class WholeNodesOnlyFilter extends BaseQCGFilter {
	
	private Log log = LogFactory.getLog(this.getClass());
	
	private static final String PROPERTY = "WholeNodesOnly";
		
	public WholeNodesOnlyFilter() {
		super();
		this.rejectionReason = "LocalPolicy: Multi-nodes tasks must use whole nodes";
	}

	@Override
	public boolean acceptResource(ClusterResource cluster, ResourceRequirementsType reqirements, ScheduledTask task, Processes processes) {	
		
		if (!cluster.getProvider().hasProperty(PROPERTY))
			return true;
		
		if(XmlHelper.Task_is_resevation_task(task.task))
			return true;			
		
		int req_nodes = 0;
		int req_slots = 0;
		
		// Both values come from the processes map; if either getter chain throws, the request is
		// not expressed per node and the cluster is accepted.
		try {
			req_nodes = processes.getProcessesChoice().getProcessesMap().getProcessesPerNodeCount();
			req_slots = processes.getProcessesChoice().getProcessesMap().getSlotsPerNode();
		}
		catch (Exception e) {
			return true;
		}
				
		log.debug("WholeNodesOnly filter in action");
		log.debug("User requested: " + req_nodes + " : " + req_slots);
		
		Iterator<BasicResourceAttributesDocumentType> nodes = cluster.getNodes().iterator();
		
		// A single-node request is not a multi-node task, so the whole-node rule does not apply to
		// it.
		if (req_nodes == 1) {
			log.debug("Single node requested: nothing to do ...");
			return true;
		}
		
		int fitting = 0;
		
		// Only exact CPU matches are counted, so a larger node does not count. With 3 nodes of 12
		// slots requested and nodes of 12, 24, 12 and 12 CPUs, fitting reaches 3 at the fourth
		// node and the cluster is accepted.
		while (nodes.hasNext()) {
			BasicResourceAttributesDocumentType node = nodes.next();
			if (node.getCPUCount().intValue() == req_slots) {
				if (++fitting >= req_nodes) {
					log.debug(cluster + " Cluster accepted. Sufficient number of whole nodes found");
					return true;
				}
			}
		}				

		log.debug("Cluster rejected due to unsufficient number of nodes with requested slots: " + fitting + " < " + req_nodes);
		return false;
	}

}
