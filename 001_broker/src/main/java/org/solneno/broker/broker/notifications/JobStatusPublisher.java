/*
 * Captures a job's id, status, timestamp, description and note into a JobType when the change is
 * queued. On a worker thread it then publishes the event and, when the status is final,
 * unsubscribes the job's subscriptions.
 */
package org.solneno.broker.broker.notifications;

import java.util.Collection;
import java.util.Date;

import org.solneno.broker.jobreg.JobInfo;
import org.solneno.broker.jobreg.NotificationAttributes;
import org.solneno.broker.schemas.event.JobType;
import org.solneno.broker.schemas.event.QcgBrokerEvent;

public class JobStatusPublisher extends ElementPublisher {
	
	private Collection<NotificationAttributes> eprs;
	
	private JobType jobType;
	
	private boolean isFinal;
	
	public JobStatusPublisher(JobInfo jobInfo, long eventTime) {
		this.eprs = jobInfo.getNotificationAttributes();
		this.jobType = new JobType();
		this.jobType.setJobId(jobInfo.getJobId());
		this.jobType.setStatus(jobInfo.getJobStatus().name());
		this.jobType.setTimestamp(new Date(eventTime));
		// Description and note are set only when present; otherwise those schema fields stay
		// unset.
		if (jobInfo.getStateDescription() != null) {
    		this.jobType.setDescription(jobInfo.getStateDescription());
    	}
    	if (jobInfo.getNote() != null) {
    		this.jobType.setNote(jobInfo.getNote());
    	}
    	
    	this.isFinal = jobInfo.getJobStatus().isFinal();
	}
	
	@Override
	public void publish() {
		try {
            QcgBrokerEvent event = new QcgBrokerEvent();
            event.setJob(this.jobType);
            this.publish(event);
            // Sits in the same try as publish, so if publishing throws, the subscriptions are not
            // unsubscribed.
            if (this.isFinal) {
            	this.unsubscribe(this.eprs);
            }
        } catch (Exception ex) {
            logger.error("Failed to publish job status notification: " + ex, ex);
        }
	}

}
