/*
 * Removes every node whose state is set and is not "up", ignoring case, from the collection
 * returned by getNodes(). It returns true on every path, so it only narrows the nodes.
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
 * Removes nodes in state other than UP 
 **/
public class NodesUpFilter extends BaseQCGFilter {
	private static Logger logger = Logger.getLogger(NodesUpFilter.class);
	
	public NodesUpFilter() {
		super();
		this.rejectionReason = "No nodes in UP state";
	}



	@Override
	public boolean acceptResource(ClusterResource cluster,
			ResourceRequirementsType reqirements, ScheduledTask task, Processes processes) {
		
		int removed = 0;
		logger.debug("NodesUpFilter in action");
		BasicResourceAttributesDocumentType node = null;
		Collection<BasicResourceAttributesDocumentType> nodes = cluster.getNodes();
		
		for (Iterator<BasicResourceAttributesDocumentType> iter = nodes.iterator(); iter.hasNext(); ) {
			node = iter.next();
			// A node with no state is kept, as are "UP" and "Up"; a node reporting "down" is
			// removed.
			if (node.getState() != null && ! node.getState().equalsIgnoreCase("up")) {
				removed++;
				iter.remove();
			}
		}
		
		logger.debug("Nodes removed: " + removed + " Left: " + cluster.getNodes().size());
		return true;
	}	

}
