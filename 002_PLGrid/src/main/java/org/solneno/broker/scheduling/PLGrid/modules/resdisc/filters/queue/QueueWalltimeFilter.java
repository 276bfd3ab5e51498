/*
 * Rejects a cluster when the task's execution duration exceeds the walltime limit of its queue.
 * The queue is chosen with the same name, then default, then plgrid fallback as the other queue
 * filters. The base class parses the Queue parameter first, and no queue found rejects the
 * cluster.
 */
package org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.queue;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.solneno.broker.scheduling.PLGrid.ScheduledTask;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.ClusterResource;
import org.solneno.broker.schemas.jobdesc.ComputingResourceParameterType;
import org.solneno.broker.schemas.jobdesc.Processes;
import org.solneno.computing.webservice.stubs.monitoring.Queue;

public class QueueWalltimeFilter extends BaseQueueFilter {
  private Logger logger = Logger.getLogger(this.getClass());

  public QueueWalltimeFilter() {
    super();
    this.rejectionReason = "Task exceedes the queue walltime limit";
  }

  @Override
  public boolean acceptResource(ClusterResource cluster, ArrayList<ComputingResourceParameterType> params,
                                ScheduledTask task, Processes processes) {
    logger.debug("QueueWalltime filter in action");
    if (!super.acceptResource(cluster, params, task, processes)) {
      return false;
    }
    Queue queue = getQueueOrDefault(cluster, queueName);
    if (queue == null) {
      logger.error("Neiter queue nor default");
      return false;
    }
    // Both sides are compared in milliseconds, the limit being taken from the calendar value of
    // the queue walltime. A 3600000 ms task against a 7200000 ms limit passes, and equal values
    // pass too. Any exception, such as a task without an execution time, accepts the cluster.
    try {
      long walltime = task.task.getExecutionTime().getExecutionDuration().getMilli();
      long limit = queue.getWalltime().getAsCalendar().getTimeInMillis();
      if (walltime <= limit) {
        return true;
      } else {
        return false;
      }
    } catch (Exception e) {
      return true;
    }
  }
}
