/*
 * Removes nodes whose physical memory is below the memory required per node. It acts only when a
 * MEMORY parameter exists and the processes use a processes map; otherwise the nodes are
 * untouched. The requested amount (first value of the first parameter) is divided by the map's
 * per-node count to get a per-node threshold. Each node's physical memory is divided by 2^20
 * before the comparison. The method returns false only when that requested value cannot be read or
 * divided.
 */
package org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.node;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.solneno.broker.scheduling.PLGrid.ScheduledTask;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.ClusterResource;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.base.HostParameterFilter;
import org.solneno.broker.schemas.jobdesc.ComputingResourceParameterType;
import org.solneno.broker.schemas.jobdesc.Processes;
import org.solneno.broker.schemas.jobdesc.types.ComputingParameterName;
import org.solneno.computing.webservice.stubs.bes.BasicResourceAttributesDocumentType;

/**
 * Removes all nodes, which do not have at least as much memory
 * as requested per node. This filter operates only when processes with
 * processes map are used.  
 **/
public class NodesMemoryFilter extends HostParameterFilter {
	private Logger logger = Logger.getLogger(NodesMemoryFilter.class);

	public NodesMemoryFilter() {
		super(ComputingParameterName.MEMORY);
		this.rejectionReason = "No nodes with requested amount of memory";
	}

	@Override
	public boolean acceptResource(ClusterResource cluster, ArrayList<ComputingResourceParameterType> params,
			ScheduledTask task, Processes processes) {
		
		if (params.isEmpty()) return true;
		// Without a processes map there is no per-node split to divide by, so the filter steps
		// aside.
		if (processes == null || processes.getProcessesChoice().getProcessesMap() == null)
			return true;
		
		logger.debug("NodeMemory filter in action");
		double memory = 0;
		try {
			memory = (double) (params.get(0).getParameterTypeSequence().getValue(0));
			// Example: 4096 requested with a per-node count of 4 gives a threshold of 1024.
			// Because memory is a double, a count of 0 yields Infinity rather than an exception.
			memory = memory / (processes.getProcessesChoice().getProcessesMap().getProcessesPerNodeCount());
			logger.debug("Requested memory per node: " + memory);
		} catch (Exception e) {
			logger.error("No value for memory parameter");
			return false;
		}		

		Collection<BasicResourceAttributesDocumentType> nodes = cluster.getNodes();
		BasicResourceAttributesDocumentType node = null;
		int removed = 0;
		
		for (Iterator<BasicResourceAttributesDocumentType> iter = nodes.iterator(); iter.hasNext(); ) {
			node = iter.next();
			// 1048576.0 is 2^20. Example: a node reporting 2147483648 scales to 2048 and is kept
			// against a threshold of 1024.
			if (node.getPhysicalMemory() / 1048576.0 < memory) {
				removed++;
				iter.remove();
			}
		}
		
		logger.debug("Nodes removed: " + removed + " Left: " + cluster.getNodes().size());
		return true;
	}

}
