/*
 * Narrows a cluster's nodes by GPU count, using the GPUCOUNT parameters passed in through
 * HostParameterFilter. With no such parameter the nodes are untouched. Otherwise the first value
 * of the first parameter is the minimum, and every node that reports no GPU count or fewer GPUs is
 * removed in place from the collection returned by getNodes(). It returns true on every path.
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
 * Filter checks for matching GPUCount property on 
 * all nodes. Removes nodes, which do not have it an a value great
 * or equal than requested.
 **/
public class GPUsFilter extends HostParameterFilter {
	private Logger logger = Logger.getLogger(PropertiesFilter.class);

	public GPUsFilter() {
		super(ComputingParameterName.GPUCOUNT);
		this.rejectionReason = "No nodes with requested number of GPUs";
	}

	@Override
	public boolean acceptResource(ClusterResource cluster, ArrayList<ComputingResourceParameterType> params,
			ScheduledTask task, Processes processes) {
		
		if (params.isEmpty()) return true;
	
		logger.debug("GPUs filter in action");
		int gpus = 0;
		
		// Parameters after the first are logged and then ignored.
		if (params.size() > 1) 
			logger.error("More then one GPU requiremnet. Only first will be taken into account.");
		// The cast narrows the requested value to int before it is compared with each node's
		// count.
		gpus = (int) params.get(0).getParameterTypeSequence().getValue(0);
		logger.debug("User wants gpus: " + gpus);
		Collection<BasicResourceAttributesDocumentType> nodes = cluster.getNodes();
		BasicResourceAttributesDocumentType node = null;
		int removed = 0;

		for (Iterator<BasicResourceAttributesDocumentType> iter = nodes.iterator(); iter.hasNext(); ) {
			node = iter.next();
			// A node that reports no GPU count is removed as well. Example: with 2 GPUs wanted, a
			// node with 1 is removed and a node with 2 is kept.
			if (node.getGPUCount() == null || node.getGPUCount().intValue() < gpus) {
				removed++;
				iter.remove();
			}
		}
		
		logger.debug("Nodes removed: " + removed + " Left: " + cluster.getNodes().size());
		return true;
	}

}
