/*
 * Grades each cluster by its total node count, ignoring how busy the nodes are and what the task
 * requests, and appends the counts in input order to the list from BaseNodeGrading.
 */
package org.solneno.broker.scheduling.PLGrid.modules.resdisc.sort.grading.node;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.solneno.broker.scheduling.PLGrid.ScheduledTask;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.ClusterResource;
import org.solneno.broker.schemas.jobdesc.Processes;

/**
 * Grading based on only number of all nodes in cluster
 * 
 *
 */
public class NodesNumberGrading extends BaseNodeGrading{

    private Log log = LogFactory.getLog(this.getClass());
    
    @Override
    public void grade(List<Integer> result, List<ClusterResource> clusters, ScheduledTask task, Processes processes) {
        for (ClusterResource cluster : clusters) {
            result.add(cluster.getNodes().size());
        }
    }

}
