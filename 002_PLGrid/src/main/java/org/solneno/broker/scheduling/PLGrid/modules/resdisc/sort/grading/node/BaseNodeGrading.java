/*
 * Template for gradings computed from cluster node data. The public grade creates the result list
 * and either fills it itself or hands it to the subclass's four-argument grade, which must append
 * one value per cluster in input order. The constructor sets a normalization value of 100 and a
 * threshold of 25.
 */
package org.solneno.broker.scheduling.PLGrid.modules.resdisc.sort.grading.node;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.solneno.broker.scheduling.PLGrid.ScheduledTask;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.ClusterResource;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.sort.grading.base.BaseGrading;
import org.solneno.broker.schemas.jobdesc.Processes;

/**
 * Base class for all grading methods based on information retrieved from cluster nodes
 * 
 * 
 */
public abstract class BaseNodeGrading extends BaseGrading {

    private Log log = LogFactory.getLog(this.getClass());

    public BaseNodeGrading() {
        this.normalizationValue = 100;
        this.normalizationTreshold = 25;
    }

    public abstract void grade(List<Integer> result, List<ClusterResource> clusters, ScheduledTask task, Processes processes);

    @Override
    public List<Integer> grade(List<ClusterResource> clusters, ScheduledTask task, Processes processes) {
        ArrayList<Integer> res = new ArrayList<Integer>();
        
        // A process description without a processes map yields 0 for every cluster, while a null
        // processes still reaches the subclass.
        if(processes != null && processes.getProcessesChoice().getProcessesMap() == null) {
            for (ClusterResource cluster : clusters) {
                res.add(0);
            }
            return res;
        }
        
        this.grade(res, clusters, task, processes);
        return res;
    }
}
