/*
 * Removes nodes whose CPU count is below the slots per node of the processes map. If slots per
 * node cannot be read, the nodes are left untouched. The method returns true on every path, so it
 * only narrows the collection returned by getNodes().
 */
package org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.node;

import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.solneno.broker.scheduling.PLGrid.ScheduledTask;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.ClusterResource;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.base.BaseQCGFilter;
import org.solneno.broker.schemas.jobdesc.Processes;
import org.solneno.broker.schemas.jobdesc.ResourceRequirementsType;
import org.solneno.computing.webservice.stubs.bes.BasicResourceAttributesDocumentType;

/**
 * Filter removes nodes which does not have at least as
 * much of total cpu count  as requested per node. 
 * Obviously, it operates only when processes with
 * processes map are used.
 **/
public class SlotsPerNodeFilter extends BaseQCGFilter {
	private Logger logger = Logger.getLogger(SlotsPerNodeFilter.class);


	public SlotsPerNodeFilter() {
		super();
		this.rejectionReason = "No nodes with the requested number of slots";
	}


	@Override
	public boolean acceptResource(ClusterResource cluster,
			ResourceRequirementsType reqirements, ScheduledTask task, Processes processes) {

		int removed = 0;
		int slotsPerNode = 0;
		
		// Any exception here, including a null processes, processes choice or processes map, skips
		// the filter.
		try {
		slotsPerNode = processes.getProcessesChoice().getProcessesMap().getSlotsPerNode();
		logger.trace("SlotsPerNode filter in action");
		logger.debug("Requested number of slots per node: " + slotsPerNode);	
		} catch(Exception e) {
			return true;
		}
		Collection<BasicResourceAttributesDocumentType> nodes = cluster.getNodes();
		BasicResourceAttributesDocumentType node = null;

		for (Iterator<BasicResourceAttributesDocumentType> iter = nodes.iterator(); iter.hasNext(); ) {
			node = iter.next();
			// Example: with 8 slots per node, nodes with 4, 8 and 16 CPUs become 8 and 16.
			if (node.getCPUCount() < slotsPerNode) {
				removed++;
				iter.remove();
			}
		}

		logger.debug("Nodes removed: " + removed + " Left: " + cluster.getNodes().size());
		return true;
	}

}
