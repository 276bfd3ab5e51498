package org.solneno.broker.scheduling.PLGrid.modules.resdisc.sort.grading.node;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.solneno.broker.scheduling.PLGrid.ScheduledTask;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.ClusterResource;
import org.solneno.broker.schemas.jobdesc.Processes;
import org.solneno.computing.webservice.stubs.bes.BasicResourceAttributesDocumentType;

/**
 * Grading based on number of nodes in cluster which can already host processes, but has still free slots
 * 
 * 
 */

public class PartiallyUsedNodeGrading extends BaseNodeGrading {

	private Log log = LogFactory.getLog(this.getClass());

	@Override
	public void grade(List<Integer> result, List<ClusterResource> clusters, ScheduledTask task, Processes processes) {
		int ppn = 0;
		
		// If ppn cannot be read, for example when processes is null, this returns with nothing
		// added to result.
		try{
			// Checking desired (max) value of processes on single node (ppn)
			ppn = processes.getProcessesChoice().getProcessesMap().getSlotsPerNode();
		}catch(Exception e) {
			return;
		}

		for (ClusterResource cluster : clusters) {
			BasicResourceAttributesDocumentType node = null;
			int fiting = 0;
			Iterator<BasicResourceAttributesDocumentType> nodes = cluster.getNodes().iterator();
			// Node must have already used processes, but still enough free cpu to match ppn
			while (nodes.hasNext()) {
				node = nodes.next();

				// Counts only nodes already running something; empty nodes and nodes without a
				// usage figure are skipped.
				if (node == null || node.getUsedCPUCount() == null || node.getUsedCPUCount().intValue() <= 0)
					continue;
				
				// The free CPUs must cover ppn. For example, 16 CPUs with 10 used leave 6, which
				// fits a ppn of 6 but not 8.
				if (node.getCPUCount().intValue() - node.getUsedCPUCount().intValue() >= ppn)
					fiting++;
			}
			result.add(fiting);
		}
	}
}
