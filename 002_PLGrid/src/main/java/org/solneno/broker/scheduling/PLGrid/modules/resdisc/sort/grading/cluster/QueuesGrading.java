package org.solneno.broker.scheduling.PLGrid.modules.resdisc.sort.grading.cluster;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.solneno.broker.scheduling.PLGrid.ScheduledTask;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.ClusterResource;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.sort.grading.base.BaseGrading;
import org.solneno.broker.schemas.jobdesc.Processes;
import org.solneno.computing.webservice.stubs.monitoring.Queue;

/**
 * Grading by ratio of running and waiting jobs in different queues
 * 
 * 
 */
public class QueuesGrading extends BaseGrading {

	private Log log = LogFactory.getLog(this.getClass());

	public QueuesGrading() {
		// Only the normalization value changes here; the threshold stays 0 and punishment stays
		// off.
		this.normalizationValue = 100;
	}

	@Override
	public List<Integer> grade(List<ClusterResource> clusters, ScheduledTask task, Processes processes) {
		this.log.debug(this.getClass().getSimpleName() + "grading in action");
		List<Integer> result = new ArrayList<Integer>();

		for (ClusterResource cluster : clusters) {

			try {
				
				// If any link in this monitoring chain fails, the catch below grades this cluster
				// 0.
				Queue[] queues = cluster.getProvider().getFactoryAttributes().getClusterMonitoring().getQueues().getQueue();
				
				int runningSum = 0;
				int waitingSum = 0;
				
				StringBuilder sb = new StringBuilder();
				sb.append(cluster.toString() + ":\t");

				for(Queue queue: queues) {
					int running = queue.getRunningJobs().intValue();
					int waiting = queue.getWaitingJobs().intValue();

					// Only queues with activity appear in the trace line, but every queue is added
					// to the sums.
					if ((running != 0) || (waiting != 0) ) {
						sb.append(queue.getName() + "[" + running + "/" + waiting + "]  ");	
					}
					
					runningSum += running;
					waitingSum += waiting;

				}

				// Running jobs as a percentage of waiting jobs, using integer division. For
				// example, 30 running and 10 waiting give 300. With nothing waiting the running
				// jobs, counted as at least one, are divided by one instead.
				int ratio = (waitingSum != 0) ? (100 * runningSum) / waitingSum : 100 * Math.max(runningSum, 1);

				sb.append("\t[" + runningSum + "/" + waitingSum + "] =  " + ratio);
				
				this.log.trace("Queues Ratios: "+sb.toString());
				
				result.add(ratio);

			} catch (Exception e) {
				// Adds one entry per cluster so that the grades stay aligned with the cluster
				// order.
				result.add(0);
			} 

		}

		this.log.debug(this.getClass().getSimpleName() + ": " + result);
		return result;
	}
}
