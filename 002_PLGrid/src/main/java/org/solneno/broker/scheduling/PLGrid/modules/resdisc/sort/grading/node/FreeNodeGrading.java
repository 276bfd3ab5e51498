/*
 * Grades each cluster by how many of its nodes report zero used CPUs, appending one count per
 * cluster in input order to the list supplied by BaseNodeGrading.
 */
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
 * Grading based on number of free nodes in clusters
 * 
 * 
 */

public class FreeNodeGrading extends BaseNodeGrading {

	private Log log = LogFactory.getLog(this.getClass());

	@Override
	public void grade(List<Integer> result, List<ClusterResource> clusters, ScheduledTask task, Processes processes) {
		for (ClusterResource cluster : clusters) {

			BasicResourceAttributesDocumentType node = null;
			int free = 0;
			Iterator<BasicResourceAttributesDocumentType> nodes = cluster.getNodes().iterator();
			// Counting nodes without used cpu's
			while (nodes.hasNext()) {
				node = nodes.next();
				// A node whose usage cannot be read is logged and left uncounted without stopping
				// the scan; used counts of 0, 2 and 0 give 2.
				try {
					if (node.getUsedCPUCount().intValue() == 0)
						free++;
				} catch (Exception e) {
					this.log.error(e.getMessage());
				}
			}

			result.add(free);
		}
	}
}
