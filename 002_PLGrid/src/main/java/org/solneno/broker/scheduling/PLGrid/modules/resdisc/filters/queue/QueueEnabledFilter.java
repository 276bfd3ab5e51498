/*
 * Accepts a cluster only when the task's queue is enabled. When the named queue is not listed, the
 * default queue and then the one named plgrid are used instead. A failed parameter parse in the
 * base class, or no queue found at all, rejects the cluster.
 */
package org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.queue;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.solneno.broker.scheduling.PLGrid.ScheduledTask;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.ClusterResource;
import org.solneno.broker.schemas.jobdesc.ComputingResourceParameterType;
import org.solneno.broker.schemas.jobdesc.Processes;
import org.solneno.computing.webservice.stubs.monitoring.Queue;

public class QueueEnabledFilter extends BaseQueueFilter {
  private Logger logger = Logger.getLogger(this.getClass());

  public QueueEnabledFilter() {
    super();
    this.rejectionReason = "The requested queue is not enabled";
  }

  @Override
  public boolean acceptResource(ClusterResource cluster, ArrayList<ComputingResourceParameterType> params,
                                ScheduledTask task, Processes processes) {
    logger.debug("QueueEnabled filter in action");
    if (!super.acceptResource(cluster, params, task, processes)) {
      return false;
    }
    Queue queue = getQueueOrDefault(cluster, queueName);
    if (queue == null) {
      logger.error("Neither queue was given nor default is set");
      return false;
    }
    // The enabled flag of whichever queue the fallback chose decides the result, so an unknown
    // name can still pass on an enabled default queue.
    return queue.isEnabled();
  }
}
