/*
 * Shared base for the queue filters. It reads the single Queue parameter of a task into queueName
 * and offers lookups over the queue list reported by the cluster provider's monitoring data.
 * Subclasses call acceptResource here first and stop on false, because that call is what sets
 * queueName. They then look the name up with getQueue or getQueueOrDefault and test the queue they
 * get back.
 */
package org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.queue;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.solneno.broker.scheduling.PLGrid.ScheduledTask;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.ClusterResource;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.base.HostParameterFilter;
import org.solneno.broker.schemas.jobdesc.ComputingResourceParameterType;
import org.solneno.broker.schemas.jobdesc.Processes;
import org.solneno.broker.schemas.jobdesc.types.ComputingParameterName;
import org.solneno.computing.webservice.stubs.monitoring.Queue;

public abstract class BaseQueueFilter extends HostParameterFilter {
  private Logger logger = Logger.getLogger(this.getClass());

  /**
   * Set by each successful acceptResource call and read by subclasses right after it; it holds the
   * last parsed value, not one value per task.
   */
  protected String queueName = null;

  public BaseQueueFilter() {
    super(ComputingParameterName.QUEUE);
  }

  /**
   * Copies the monitored queues into a fresh list. A null anywhere in the provider's monitoring
   * chain yields an empty list, so callers never receive null from here.
   */
  protected List<Queue> getQueues(ClusterResource cluster) {
    ArrayList<Queue> queues = new ArrayList<Queue>();
    try {
      for (Queue queue : cluster.getProvider().getFactoryAttributes().getClusterMonitoring().getQueues().getQueue()) {
        queues.add(queue);
      }
    } catch (NullPointerException e) {
      logger.debug("Missing queue list on " + cluster);
    }
    return queues;
  }

  /**
   * Matches names without regard to case and returns the first match, or null when nothing
   * matches. A null name never matches, since equalsIgnoreCase returns false for null.
   */
  protected Queue getQueue(ClusterResource cluster, String name) {
    List<Queue> queues = getQueues(cluster);
    for (Queue queue : queues) {
      if (queue.getName().equalsIgnoreCase(name)) {
        return queue;
      }
    }
    return null;
  }

  /**
   * Returns the first queue flagged as default, or null when no queue is flagged or the list is
   * empty.
   */
  protected Queue getDefaulQueue(ClusterResource cluster) {
    List<Queue> queues = getQueues(cluster);
    for (Queue queue : queues) {
      if (queue.is_default()) {
        return queue;
      }
    }
    return null;
  }

  // Falls back to the default queue, then to the queue named "plgrid".
  protected Queue getQueueOrDefault(ClusterResource cluster, String name) {
    Queue queue = getQueue(cluster, name);
    if (queue == null) {
      queue = getDefaulQueue(cluster);
    }
    if (queue == null) {
      queue = getQueue(cluster, "plgrid");
    }
    return queue;
  }

  @Override
  public boolean acceptResource(ClusterResource cluster, ArrayList<ComputingResourceParameterType> params,
                                ScheduledTask task, Processes processes) {
    logger.debug("BaseQueue filter in action");
    // More than one Queue parameter rejects the task; the check below also requires the single
    // parameter to carry exactly one value.
    if (params.size() > 1) {
      logger.error("Multiple Queue parameters, rejecting " + task);
      return false;
    }
    try {
      if (params.get(0).getStringValueCount() != 1) {
        logger.error("Multiple values for Queue parameter, rejecting " + task);
        return false;
      }
      // A null in the parameter or its value is caught below, and the task is rejected instead of
      // the filter chain failing.
      queueName = params.get(0).getStringValue(0).getValue();
    } catch (NullPointerException e) {
      logger.error("Invalid Queue parameter for " + task + ", rejecting.", e);
      return false;
    }
    return true;
  }
}
