/*
 * Snapshots a task coallocation's job and task ids, front-end host, processes group, status and
 * timestamp into an AllocationType when the change is queued. On a worker thread it then publishes
 * the event and, once the status is final, unsubscribes the coallocation's subscriptions.
 */
package org.solneno.broker.broker.notifications;

import java.util.Collection;
import java.util.Date;

import org.solneno.broker.jobreg.NotificationAttributes;
import org.solneno.broker.jobreg.TaskCoallocation;
import org.solneno.broker.schemas.event.AllocationType;
import org.solneno.broker.schemas.event.QcgBrokerEvent;

public class TaskCoallocationPublisher extends ElementPublisher {
	
private Collection<NotificationAttributes> eprs;
	
	private AllocationType allocationType;
	
	private boolean isFinal;
	
	public TaskCoallocationPublisher(TaskCoallocation coallocation, long eventTime) {
		this.eprs = coallocation.getNotificationAttributes();
		this.allocationType = new AllocationType();
		this.allocationType.setJobId(coallocation.getJobId());
		this.allocationType.setTaskId(coallocation.getTaskId());
		this.allocationType.setHostname(coallocation.getFrontendHostName());
		this.allocationType.setProcessesGroup(coallocation.getProcessesGroupId());
		this.allocationType.setStatus(coallocation.getCoallocationStatus().name());
		this.allocationType.setTimestamp(new Date(eventTime));
		// Description is set only when present; unlike job and task events, no note is carried.
		if (coallocation.getStatusDescription() != null) {
        	this.allocationType.setDescription(coallocation.getStatusDescription());
		}
		this.isFinal = coallocation.getCoallocationStatus().isFinal();
	}
	
	@Override
	public void publish() {
		try {
            QcgBrokerEvent event = new QcgBrokerEvent();
            event.setAllocation(this.allocationType);
            this.publish(event);
            // Reached only when publish did not throw, so a failed send leaves the subscriptions
            // in place.
            if (this.isFinal) {
            	this.unsubscribe(this.eprs);
            }
        } catch (Exception ex) {
            logger.error("Failed to publish coallocation status notification: " + ex, ex);
        }
	}

}
