/*
 * Removes nodes flagged as dedicated from the collection returned by the cluster's getNodes(),
 * editing it in place. If the task names exactly one candidate, the nodes are left as they are.
 * acceptResource returns true on every path, so this filter only narrows the nodes and never
 * rejects the cluster, which matches its null rejectionReason.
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
 * Removes DEDICATED nodes from cluster description. 
 **/
public class DedicatedNodesFilter extends BaseQCGFilter {
	private static Logger logger = Logger.getLogger(DedicatedNodesFilter.class);
	
	public DedicatedNodesFilter() {
		super();
		this.rejectionReason = null;
	}



	@Override
	public boolean acceptResource(ClusterResource cluster,
			ResourceRequirementsType reqirements, ScheduledTask task, Processes processes) {
		
		int removed = 0;
		logger.debug("DedicatedNodesFilter in action");
		
		/* a single candidate keeps its dedicated nodes */
		String[] candidates = getCandidateNames(task, processes);
		// A null candidate array or more than one candidate both fall through to the removal loop.
		if (candidates != null && candidates.length == 1)
			return true;
		
		BasicResourceAttributesDocumentType node = null;
		Collection<BasicResourceAttributesDocumentType> nodes = cluster.getNodes();
		
		// Removal goes through the iterator, so the collection can be changed while it is being
		// walked.
		for (Iterator<BasicResourceAttributesDocumentType> iter = nodes.iterator(); iter.hasNext(); ) {
			node = iter.next();
			if (node.getDedicated() == true) {
				removed++;
				iter.remove();
			}
		}
		
		logger.debug("Nodes removed: " + removed + " Left: " + cluster.getNodes().size());
		return true;
	}	
	
}
