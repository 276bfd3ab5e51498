/*
 * Accepts a cluster when the task's queue is started, or else its default or plgrid fallback. A
 * stopped queue is still accepted when getCandidateNames yields exactly one name for the task, and
 * is rejected otherwise. A failed parameter parse, or no queue found, rejects the cluster.
 */
package org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.queue;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.solneno.broker.scheduling.PLGrid.ScheduledTask;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.ClusterResource;
import org.solneno.broker.schemas.jobdesc.ComputingResourceParameterType;
import org.solneno.broker.schemas.jobdesc.Processes;
import org.solneno.computing.webservice.stubs.monitoring.Queue;

public class QueueStartedFilter extends BaseQueueFilter {
  private Logger logger = Logger.getLogger(this.getClass());

  public QueueStartedFilter() {
    super();
    this.rejectionReason = "The requested queue is not started";
  }

  @Override
  public boolean acceptResource(ClusterResource cluster, ArrayList<ComputingResourceParameterType> params,
                                ScheduledTask task, Processes processes) {
    logger.debug("QueueStart filter in action");
    if (!super.acceptResource(cluster, params, task, processes)) {
      return false;
    }
    Queue queue = getQueueOrDefault(cluster, queueName);
    if (queue == null) {
      logger.error("Neiter queue was given nor default is set");
      return false;
    }
    if (queue.isStarted()) {
      return true;
    }
    // getCandidateNames is inherited; a null result, or any count other than one, keeps the
    // rejection.
    String[] candidates = getCandidateNames(task, processes);
    if (candidates != null && candidates.length == 1) {
      return true;
    }
    return false;
  }
}
