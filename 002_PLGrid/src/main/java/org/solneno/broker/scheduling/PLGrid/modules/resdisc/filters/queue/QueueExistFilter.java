/*
 * Rejects a cluster unless it lists a queue whose name matches the task's Queue parameter,
 * ignoring case. Unlike the other queue filters it applies no fallback to a default queue, so an
 * unknown name rejects. The base class must first have parsed the parameter successfully.
 */
package org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.queue;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.solneno.broker.scheduling.PLGrid.ScheduledTask;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.ClusterResource;
import org.solneno.broker.schemas.jobdesc.ComputingResourceParameterType;
import org.solneno.broker.schemas.jobdesc.Processes;

public class QueueExistFilter extends BaseQueueFilter {
  private Logger logger = Logger.getLogger(this.getClass());

  public QueueExistFilter() {
    super();
    this.rejectionReason = "The requested queue doesn't exist";
  }

  @Override
  public boolean acceptResource(ClusterResource cluster, ArrayList<ComputingResourceParameterType> params,
                                ScheduledTask task, Processes processes) {
    logger.debug("QueueExist filter in action");
    if (!super.acceptResource(cluster, params, task, processes)) {
      return false;
    }
    if (getQueue(cluster, queueName) == null) {
      return false;
    }
    return true;
  }
}
