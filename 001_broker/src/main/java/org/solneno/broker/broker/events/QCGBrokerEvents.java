/*
 * Gives the process one entry point that turns status changes and messages for jobs, tasks,
 * coallocations and reservations into QCGBrokerEvent objects and passes each to one pluggable
 * handler. The handler class is named by the QCG_EVENTS_CLASS property and created reflectively
 * once, when the singleton is built at class initialization. Job events leave the task and
 * coallocation ids null, task events leave the coallocation id null, and reservation events use a
 * separate constructor keyed by reservation id.
 */
package org.solneno.broker.broker.events;

import org.solneno.broker.eventsreg.QCGBrokerEvent;
import org.solneno.broker.eventsreg.QCGBrokerEventType;
import org.solneno.broker.jobreg.TaskCoallocation;
import org.solneno.broker.shared.constants.CoallocationLocalStatus;
import org.solneno.broker.shared.constants.CoallocationRequestStatus;
import org.solneno.broker.shared.constants.CoallocationStatus;
import org.solneno.broker.shared.constants.JobRequestStatus;
import org.solneno.broker.shared.constants.JobStatus;
import org.solneno.broker.shared.constants.ReservationStatus;
import org.solneno.broker.shared.constants.TaskRequestStatus;
import org.solneno.broker.shared.constants.TaskStatus;
import org.solneno.broker.shared.properties.QCGProperties;
import org.solneno.broker.shared.properties.QCGProperty;

public class QCGBrokerEvents {

	/**
	 * Created eagerly during class initialization, so QCG_EVENTS_CLASS must be readable by the
	 * time any code first touches this class.
	 */
	private static QCGBrokerEvents singleton = new QCGBrokerEvents();
	
	private QCGBrokerEvents() {
		String handlerClassName = QCGProperties.getProperty(QCGProperty.QCG_EVENTS_CLASS);
		try {
			// A null or unknown class name, a class without an accessible no-argument constructor,
			// or one not implementing QCGBrokerEventsHandler all raise exceptions caught below.
			Class handlerClass = Class.forName(handlerClassName);
			
			handler = (QCGBrokerEventsHandler)handlerClass.newInstance();
		}
		catch (Exception ex) {
			System.err.println("Failed to initialize events handler (" + handlerClassName + ")");
			ex.printStackTrace(System.err);
			// fall back to a handler that discards all events
			handler = new QCGBrokerEventsNull();
		}
	}
	
	/**
	 * Set only by the constructor and never reassigned, so every method shares the same handler
	 * for the life of the process.
	 */
	private QCGBrokerEventsHandler handler;
	
	public static QCGBrokerEvents getInstance() {
		return singleton;
	}
	
	public void jobStatusEvent(String jobId, JobStatus newStatus) {
		// Status events carry the enum's numeric statusCode; the event type NEW_STATUS or
		// NEW_REQ_STATUS tells the two kinds of status apart.
		handler.addEvent(new QCGBrokerEvent(jobId, null, null, QCGBrokerEventType.NEW_STATUS, newStatus.statusCode()));
	}
	
	public void jobReqStatusEvent(String jobId, JobRequestStatus newStatus) {
		handler.addEvent(new QCGBrokerEvent(jobId, null, null, QCGBrokerEventType.NEW_REQ_STATUS, newStatus.statusCode()));
	}

	public void taskStatusEvent(String jobId, String taskId, TaskStatus newStatus) {
		handler.addEvent(new QCGBrokerEvent(jobId, taskId, null, QCGBrokerEventType.NEW_STATUS, newStatus.statusCode()));
	}
	
	public void taskReqStatusEvent(String jobId, String taskId, TaskRequestStatus newStatus) {
		handler.addEvent(new QCGBrokerEvent(jobId, taskId, null, QCGBrokerEventType.NEW_REQ_STATUS, newStatus.statusCode()));
	}
	
	public void coallocationStatusEvent(TaskCoallocation.CoallocationIdentifier id, CoallocationStatus newStatus) {
		handler.addEvent(new QCGBrokerEvent(id.getJobId(), id.getTaskId(), id.getCoallocationId(), QCGBrokerEventType.NEW_STATUS, newStatus.statusCode()));
	}
	
	public void coallocationReqStatusEvent(TaskCoallocation.CoallocationIdentifier id, CoallocationRequestStatus newStatus) {
		// The request status code passes through Long.intValue, which keeps only the low 32 bits,
		// before being stored as an int.
		handler.addEvent(new QCGBrokerEvent(id.getJobId(), id.getTaskId(), id.getCoallocationId(), QCGBrokerEventType.NEW_REQ_STATUS, new Long(newStatus.statusCode()).intValue()));
	}
	
	public void coallocationLocalStatusEvent(TaskCoallocation.CoallocationIdentifier id, CoallocationLocalStatus newStatus, int exitCode) {
		// Local status events also carry the exit code, through the six-argument event
		// constructor.
		handler.addEvent(new QCGBrokerEvent(id.getJobId(), id.getTaskId(), id.getCoallocationId(), QCGBrokerEventType.NEW_LOCAL_STATUS, newStatus.statusCode(), exitCode));
	}
	
	public void reservationStatusChange(String reservationId, ReservationStatus newStatus) {
		handler.addEvent(new QCGBrokerEvent(reservationId, QCGBrokerEventType.NEW_STATUS, newStatus.statusCode()));
	}
	
	public void jobMessage(String jobId, QCGBrokerEventType level, String message) {
		// Message methods pass the caller's level as the event type, so one constructor serves
		// every level; the user-request variants fix it to USER_REQ.
		handler.addEvent(new QCGBrokerEvent(jobId, null, null, level, message));
	}
	
	public void jobUserRequest(String jobId, String message) {
		handler.addEvent(new QCGBrokerEvent(jobId, null, null, QCGBrokerEventType.USER_REQ, message));
	}
	
	public void taskMessage(String jobId, String taskId, QCGBrokerEventType level, String message) {
		handler.addEvent(new QCGBrokerEvent(jobId, taskId, null, level, message));
	}
	
	public void taskUserRequest(String jobId, String taskId, String message) {
		handler.addEvent(new QCGBrokerEvent(jobId, taskId, null, QCGBrokerEventType.USER_REQ, message));
	}
	
	public void coallocationMessage(TaskCoallocation.CoallocationIdentifier id, QCGBrokerEventType level, String message) {
		handler.addEvent(new QCGBrokerEvent(id.getJobId(), id.getTaskId(), id.getCoallocationId(), level, message));
	}
	
	public void reservationMessage(String reservationId, QCGBrokerEventType level, String message) {
		handler.addEvent(new QCGBrokerEvent(reservationId, level, message));
	}
	
	public void reservationUserRequest(String reservationId, String message) {
		handler.addEvent(new QCGBrokerEvent(reservationId, QCGBrokerEventType.USER_REQ, message));
	}
}
