/*
 * Grades each cluster by the mean time, in whole minutes, that its started jobs waited between
 * submission and start, read from the provider's cluster monitoring data. Results come out one per
 * cluster in input order. A cluster with no started jobs, or whose monitoring data cannot be read,
 * gets 0. The constructor turns punishment on and sets a normalization value of 100.
 */
package org.solneno.broker.scheduling.PLGrid.modules.resdisc.sort.grading.cluster;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.solneno.broker.scheduling.PLGrid.ScheduledTask;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.ClusterResource;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.sort.grading.base.BaseGrading;
import org.solneno.broker.schemas.jobdesc.Processes;
import org.solneno.computing.webservice.stubs.monitoring.Job;

/**
 * Grading depending on average waiting time (in minutes) of started jobs in cluster
 * 
 * 
 */

public class WaitingTimeGrading extends BaseGrading {

    private Log log = LogFactory.getLog(this.getClass());

    public WaitingTimeGrading() {
        this.normalizationValue = 100;
        this.punishment = true;
    }

    @Override
    public List<Integer> grade(List<ClusterResource> clusters, ScheduledTask task, Processes processes) {
        this.log.debug(this.getClass().getSimpleName() + "grading in action");
        List<Integer> result = new ArrayList<Integer>();

        for (ClusterResource cluster : clusters) {
            long waitingTime = 0;
            int jobsCount = 0;
            try {
                Job[] jobs = cluster.getProvider().getFactoryAttributes().getClusterMonitoring().getJobs().getJob();

                for (Job job : jobs) {
                    if (job.getStartTime() != null) {
                        // Each wait is truncated to minutes before summing, so waits of 90 s and
                        // 150 s give 1 + 2 = 3 and an average of 1.
                        waitingTime += ((job.getStartTime().getTimeInMillis() - job.getSubmissionTime().getTimeInMillis()) / 60000);
                        jobsCount++;
                    }
                }
                result.add((jobsCount > 0) ? (int) (waitingTime / jobsCount) : 0);
            } catch (Exception e) {
                // Any failure, including a started job with no submission time, discards the
                // cluster's partial sums.
                result.add(0);
            }
        }

        this.log.debug(this.getClass().getSimpleName() + ": " + result);
        return result;
    }
}
