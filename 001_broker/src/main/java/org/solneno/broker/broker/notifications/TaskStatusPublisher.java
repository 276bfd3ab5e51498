/*
 * Builds a TaskType event from a task's ids, status, timestamp, description and note when the
 * change is queued. On a worker thread it sends the event only if the status is one meant for
 * notification, and it unsubscribes the task's subscriptions whenever the status is final.
 */
package org.solneno.broker.broker.notifications;

import java.util.Collection;
import java.util.Date;

import org.solneno.broker.jobreg.NotificationAttributes;
import org.solneno.broker.jobreg.TaskInfo;
import org.solneno.broker.schemas.event.QcgBrokerEvent;
import org.solneno.broker.schemas.event.TaskType;
import org.solneno.broker.shared.constants.TaskStatus;

public class TaskStatusPublisher extends ElementPublisher {
	
	String jobId;
	
	String taskId;
	
	private Collection<NotificationAttributes> eprs;
	
	private TaskType taskType;
	
	private boolean isFinal;
	
	
	
	public TaskStatusPublisher(TaskInfo taskInfo, long eventTime) {
		this.eprs = taskInfo.getNotificationAttributes();
		this.taskType = new TaskType();
		this.taskType.setJobId(taskInfo.getJobId());
		this.taskType.setTaskId(taskInfo.getTaskId());
		this.taskType.setStatus(taskInfo.getTaskStatus().name());
        this.taskType.setTimestamp(new Date(eventTime));
		// Optional fields are copied only when non-null.
		if (taskInfo.getStatusDescription() != null) {
			this.taskType.setDescription(taskInfo.getStatusDescription());
		}
		if (taskInfo.getNote() != null) {
			this.taskType.setNote(taskInfo.getNote());
		}
		this.isFinal = taskInfo.getTaskStatus().isFinal();
	}
	
	@Override
	public void publish() {
		try {
            QcgBrokerEvent event = new QcgBrokerEvent();
            event.setTask(this.taskType);
            // A rejected status sends nothing but does not stop the final-status unsubscribe
            // below, so a final task has its owned subscriptions unsubscribed unless something
            // throws first.
            if(this.acceptEvent(event)){
            	this.publish(event);
            }
            if (this.isFinal) {
            	this.unsubscribe(this.eprs);
            }
        } catch (Exception ex) {
            logger.error("Failed to publish task status notification: " + ex, ex);
        }
	}
	
	/**
	 * Should event be accepted - as some task statuses are not advanced enough for notification
	 * 
	 * @param event the task event to check
	 * @return true if the task status should be sent as a notification
	 */
	public boolean acceptEvent(QcgBrokerEvent event){		
		// Parses back the status name the constructor stored with name(), so the check relies on
		// TaskStatus.fromString accepting each such value.
		TaskStatus status = TaskStatus.fromString(event.getTask().getStatus());
		return status.sendNotification();		
	}
	

}
