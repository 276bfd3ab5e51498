/*
 * Holds one broker event record and renders it as a line of text. A record carries the ids of the
 * job, task, coallocation or reservation it concerns, an event type, an integer status code, a
 * millisecond timestamp and an optional description. Which ids are non-null decides the scope:
 * writeEvent checks the four predicates in order and picks the matching writer. Each writer
 * prefixes a scope letter and the timestamp, then decodes the status code with that scope's status
 * enum. The type is kept as an enum but read and written as its integer code through getEventType
 * and setEventType.
 */
package org.solneno.broker.eventsreg;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.solneno.broker.shared.constants.CoallocationLocalStatus;
import org.solneno.broker.shared.constants.CoallocationRequestStatus;
import org.solneno.broker.shared.constants.CoallocationStatus;
import org.solneno.broker.shared.constants.JobRequestStatus;
import org.solneno.broker.shared.constants.JobStatus;
import org.solneno.broker.shared.constants.ReservationStatus;
import org.solneno.broker.shared.constants.TaskRequestStatus;
import org.solneno.broker.shared.constants.TaskStatus;

public class QCGBrokerEvent {

	/**
	 * Only changed through setDbId; none of the constructors assign it.
	 */
	private int dbId;
	private String jobId;
	private String taskId;
	private String coallocId;
	private String resId;
	private QCGBrokerEventType event;
	/**
	 * Meaning depends on scope and event type; constructors that take a description leave it at 0.
	 */
	private int status;
	private long timestamp;
	
	private String description;
	
	/**
	 * One formatter shared by all instances; writeTimeStamp formats under a class-wide lock
	 * because SimpleDateFormat keeps internal state.
	 */
	private static DateFormat dateFormat =
		new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS");
	
	/**
	 * Leaves every field null or zero, including event, until the setters fill them.
	 */
	public QCGBrokerEvent() {	
	}
	
	/**
	 * Only resId is set, so isReservationEvent holds and description stays null.
	 */
	public QCGBrokerEvent(String reservationId, QCGBrokerEventType event, int newStatus) {
		coallocId = null;
		taskId = null;
		jobId = null;
		resId = reservationId;
		this.event = event;
		this.status = newStatus;
		timestamp = System.currentTimeMillis();
	}
	
	/**
	 * Reservation scope with a message; status stays 0.
	 */
	public QCGBrokerEvent(String reservationId, QCGBrokerEventType event, String message) {
		coallocId = null;
		taskId = null;
		jobId = null;
		resId = reservationId;
		this.event = event;
		description = message;
		timestamp = System.currentTimeMillis();
	}

	/**
	 * Scope follows from which ids are null: with taskId and coallocId null this is a job event,
	 * with only coallocId null a task event.
	 */
	public QCGBrokerEvent(String jobId, String taskId, String coallocId, QCGBrokerEventType event, int newStatus) {
		this.jobId = jobId;
		this.taskId = taskId;
		this.coallocId = coallocId;
		this.status = newStatus;
		this.event = event;
		timestamp = System.currentTimeMillis();
	}

	public QCGBrokerEvent(String jobId, String taskId, String coallocId, QCGBrokerEventType event, int newStatus, int exitCode) {
		this(jobId, taskId, coallocId, event, newStatus);
		// The exit code is kept as decimal text, e.g. 3 becomes "3", which writeCoallocationEvent
		// shows in parentheses after a DONE local status.
		description = Integer.toString(exitCode);
	}
	
	public QCGBrokerEvent(String jobId, String taskId, String coallocId, QCGBrokerEventType event, String description) {
		this.jobId = jobId;
		this.taskId = taskId;
		this.coallocId = coallocId;
		this.event = event;
		this.description = description;
		timestamp = System.currentTimeMillis();
	}
	
	public void setJobId(String jobId) {
		this.jobId = jobId;
	}
	public String getJobId() {
		return jobId;
	}
	
	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
	public String getTaskId() {
		return taskId;
	}

	public void setCoallocationId(String coallocationId) {
		this.coallocId = coallocationId;
	}
	public String getCoallocationId() {
		return coallocId;
	}
	
	public void setReservationId(String reservationId) {
		this.resId = reservationId;
	}
	public String getReservationId() {
		return resId;
	}
	
	public int getEventType() {
		return event.getTypeCode();
	}
	public void setEventType(int eventType) {
		// fromTypeCode accepts codes 1 to 7 and throws IllegalArgumentException for any other
		// value.
		this.event = QCGBrokerEventType.fromTypeCode(eventType);
	}
	public QCGBrokerEventType getEvent() {
		return this.event;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	public int getStatus() {
		return status;
	}
	
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	public long getTimestamp() {
		return timestamp;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDescription() {
		return description;
	}
	
	/**
	 * The four scope tests need mutually exclusive null patterns; a mix such as jobId and
	 * coallocId without taskId matches none and is rendered as unknown.
	 */
	public boolean isJobEvent() {
		return ((jobId != null) && (taskId == null) && (coallocId == null) && (resId == null));
	}

	public boolean isTaskEvent() {
		return ((jobId != null) && (taskId != null) && (coallocId == null) && (resId == null));
	}

	public boolean isCoallocationEvent() {
		return ((jobId != null) && (taskId != null) && (coallocId != null) && (resId == null));
	}

	public boolean isReservationEvent() {
		return ((jobId == null) && (taskId == null) && (coallocId == null) && (resId != null));
	}
	
	public int getDbId() {
		return dbId;
	}
	public void setDbId(int dbId) {
		this.dbId = dbId;
	}
	
	
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		writeEvent(buffer);
		return buffer.toString();
	}
	
	/**
	 * Any exception while writing, such as a switch on a null event, is swallowed, so the buffer
	 * keeps whatever was appended before it.
	 */
	public void writeEvent(StringBuffer buffer) {
		try {
		if (isJobEvent()) {
			writeJobEvent(buffer);
		} else if (isTaskEvent()) {
			writeTaskEvent(buffer);
		} else if (isCoallocationEvent()) {
			writeCoallocationEvent(buffer);
		} else if (isReservationEvent()) {
			writeReservationEvent(buffer);
		} else {
			writeUnknownEvent(buffer);
		}
		} catch (Exception ex) {
			// ignore
		}
	}
	
	/**
	 * Produces "J:<jobId> <time> <kind> <value> " with a trailing space; status codes are decoded
	 * as job states, request codes as job request states.
	 */
	protected void writeJobEvent(StringBuffer buffer) throws Exception {
		buffer.append("J:"); buffer.append(jobId); buffer.append(' ');
		writeTimeStamp(buffer);
		switch(this.event) {
		case NEW_STATUS:
			buffer.append("status ");
			buffer.append(JobStatus.fromStatusCode(status).toString());
			break;
		case NEW_REQ_STATUS:
			buffer.append("req_status ");
			buffer.append(JobRequestStatus.fromStatusCode(status).toString());
			break;
		case USER_REQ:
			buffer.append("user ");
			buffer.append(description);
			break;
		case INFO:
			buffer.append("info ");
			buffer.append(description);
			break;
		case WARNING:
			buffer.append("warn ");
			buffer.append(description);
			break;
		case ERROR:
			buffer.append("error ");
			buffer.append(description);
			break;
		case NEW_LOCAL_STATUS:
			// not used in job events, therefore type reserved for unknown event
			buffer.append("unknown ");
			buffer.append(description);
			break;
		}
		buffer.append(' ');
	}

	protected void writeTaskEvent(StringBuffer buffer) throws Exception {
		// Same layout as job events with the task id added after the job id, decoded with task
		// status enums.
		buffer.append("T:"); buffer.append(jobId); buffer.append(' ');
		buffer.append(taskId); buffer.append(' ');
		writeTimeStamp(buffer);
		switch(this.event) {
		case NEW_STATUS:
			buffer.append("status ");
			buffer.append(TaskStatus.fromStatusCode(status).toString());
			break;
		case NEW_REQ_STATUS:
			buffer.append("req_status ");
			buffer.append(TaskRequestStatus.fromStatusCode(status).toString());
			break;
		case USER_REQ:
			buffer.append("user ");
			buffer.append(description);
			break;
		case INFO:
			buffer.append("info ");
			buffer.append(description);
			break;
		case WARNING:
			buffer.append("warn ");
			buffer.append(description);
			break;
		case ERROR:
			buffer.append("error ");
			buffer.append(description);
			break;
		case NEW_LOCAL_STATUS:
			// not used in task events, therefore type reserved for unknown event
			buffer.append("unknown ");
			buffer.append(description);
			break;
		}
		buffer.append(' ');
	}
	
	protected void writeCoallocationEvent(StringBuffer buffer) throws Exception {
		// Adds the coallocation id after job and task ids; status codes map to coallocation,
		// request or local status enums.
		buffer.append("C:"); buffer.append(jobId); buffer.append(' ');
		buffer.append(taskId); buffer.append(' ');
		buffer.append(coallocId); buffer.append(' ');
		writeTimeStamp(buffer);
		switch(this.event) {
		case NEW_STATUS:
			buffer.append("status ");
			buffer.append(CoallocationStatus.fromStatusCode(status).toString());
			break;
		case NEW_REQ_STATUS:
			buffer.append("req_status ");
			buffer.append(CoallocationRequestStatus.fromStatusCode(status).toString());
			break;
		// Nothing is appended, so the entry ends right after the timestamp and the closing space.
		case USER_REQ:
			// unsupported for coallocation
			break;
		case INFO:
			buffer.append("info ");
			buffer.append(description);
			break;
		case WARNING:
			buffer.append("warn ");
			buffer.append(description);
			break;
		case ERROR:
			buffer.append("error ");
			buffer.append(description);
			break;
		case NEW_LOCAL_STATUS:
			buffer.append("local_status ");
			buffer.append(CoallocationLocalStatus.fromStatusCode(status).toString());
			// appending description of finished coallocation, if any
			if (description != null && status == CoallocationLocalStatus.DONE.statusCode()) {
				buffer.append("(");
				buffer.append(description);
				buffer.append(")");
			}
			break;
		}
		buffer.append(' ');
	}
	
	protected void writeReservationEvent(StringBuffer buffer) throws Exception {
		// Only the reservation id is printed; status codes are decoded as reservation states.
		buffer.append("R:"); buffer.append(resId); buffer.append(' ');
		writeTimeStamp(buffer);
		switch(this.event) {
		case NEW_STATUS:
			buffer.append("status ");
			buffer.append(ReservationStatus.fromStatusCode(status).toString());
			break;
		case NEW_REQ_STATUS:
			// not used in reservation events, therefore type reserved for unknown event
			buffer.append("unknown ");
			buffer.append(description);
			break;
		case USER_REQ:
			buffer.append("user ");
			buffer.append(description);
			break;
		case INFO:
			buffer.append("info ");
			buffer.append(description);
			break;
		case WARNING:
			buffer.append("warn ");
			buffer.append(description);
			break;
		case ERROR:
			buffer.append("error ");
			buffer.append(description);
			break;
		case NEW_LOCAL_STATUS:
			// not used in reservation events, therefore type reserved for unknown event
			buffer.append("unknown ");
			buffer.append(description);
			break;
		}
		buffer.append(' ');
	}
	
	protected void writeUnknownEvent(StringBuffer buffer) throws Exception {
		// Null ids are appended as the text "null"; unlike the other writers no trailing space
		// follows the description.
		buffer.append("U:"); 
		buffer.append(jobId); buffer.append(' ');
		buffer.append(taskId); buffer.append(' ');
		buffer.append(coallocId); buffer.append(' ');
		buffer.append(resId); buffer.append(' ');
		writeTimeStamp(buffer);
		buffer.append("unknown ");
		buffer.append(description);
	}
	
	protected void writeTimeStamp(StringBuffer buffer) throws Exception {
		// The lock guards the shared formatter across all instances, not just this one.
		synchronized (QCGBrokerEvent.class) {
			buffer.append(dateFormat.format(new Date(timestamp)));
		}
		buffer.append(" ");
	}
	
}
