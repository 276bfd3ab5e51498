/*
 * A singleton that routes status changes for coallocations, tasks, jobs and reservations to five
 * handlers, each created once by the constructor. The plain methods stamp the current time and
 * apply the change on the caller's thread with the caller's Context. The Async methods stamp the
 * time and hand the change to the handler's queue. It also keeps, per coallocation, the time of
 * the last local status change, and it has a flag that pauses incoming asynchronous local
 * coallocation notifications.
 */
package org.solneno.broker.broker.status;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.solneno.broker.broker.coallocation.BrokerCoallocation;
import org.solneno.broker.broker.events.QCGBrokerEvents;
import org.solneno.broker.broker.registry.Context;
import org.solneno.broker.broker.reservation.BrokerReservation;
import org.solneno.broker.middleware.LocalStatus;
import org.solneno.broker.shared.constants.CoallocationRequestStatus;

/**
 * 
 * {@link StatusChangeService} is used to change jobs, tasks, coallocations and reservation statuses and send notifications.
 * 
 *
 */
public class StatusChangeService {
    private static Logger logger = Logger.getLogger(StatusChangeService.class.getName()); 
	private static CoallocationLocalStatus	coallocationLocalStatus	= null;
	private static CoallocationStatus		coallocationStatus		= null;
	private static TaskStatus				taskStatus				= null;
	private static JobStatus				jobStatus				= null;
	private static ReservationStatus		reservationStatus		= null;
	private volatile boolean blockIncomingNotifications = false;
	/**
	 * Written by both local status change paths before dispatch and cleared only by
	 * coallocationFinished, so entries for coallocations that never finish stay in the map.
	 */
	private static Map<String, Long> coallocationLastLocalStatusChangeTime = Collections.synchronizedMap(new HashMap<String, Long>());

    /**
     * Static initializers run in textual order. The handler fields above are set to null before
     * this constructor runs; if this line came first, those initializers would reset the handlers
     * to null after construction.
     */
    private static StatusChangeService instance = new StatusChangeService(); 	
	
	protected StatusChangeService() {
	    // Constructing each handler starts its own pool of worker threads, so loading this class
	    // starts every pool.
	    StatusChangeService.coallocationLocalStatus	= new CoallocationLocalStatus(logger);
	    StatusChangeService.coallocationStatus		= new CoallocationStatus(logger);
	    StatusChangeService.taskStatus				= new TaskStatus(logger);
	    StatusChangeService.jobStatus				= new JobStatus(logger);
	    StatusChangeService.reservationStatus		= new ReservationStatus(logger);
	}
	
	public static StatusChangeService getInstance() {
		return instance;
	}
	
	public void coallocationLocalStatusChanged(String coallocationId, LocalStatus status, Context ctx) {
		long time = System.currentTimeMillis();
		
		// The time is recorded before the change is applied, so
		// lastCoallocationLocalStatusChangeTime already shows it while the change is in progress
		// or even if it fails.
		coallocationLastLocalStatusChangeTime.put(coallocationId, time);
        
		logger.info("coallocation local status change (" + coallocationId + ") to (" + status + ")");
		
		coallocationLocalStatus.execute(ctx, coallocationId, status, time);
	}
	
	public void coallocationLocalStatusChangedAsync(String coallocationId, LocalStatus status, boolean recoveryMode) {
		// wait while incoming notifications are blocked
		while(this.blockIncomingNotifications){
			try{
				Thread.sleep(10000);	
			} catch(Exception ex){}
		}
		long time = System.currentTimeMillis();

		coallocationLastLocalStatusChangeTime.put(coallocationId, time);

		logger.info("coallocation local status change async (" + coallocationId + ") to (" + status + ")");

		coallocationLocalStatus.add(coallocationId, status, time, recoveryMode);
	}
	
	public void coallocationStatusChanged(String coallocationId, org.solneno.broker.shared.constants.CoallocationStatus status, Context ctx) {
		long time = System.currentTimeMillis();
		
		logger.info("coallocation status change (" + coallocationId + ") to (" + status + ")");
		
		coallocationStatus.execute(coallocationId, status, ctx, time);
	}
	
	public void coallocationStatusChangedAsync(String coallocationId, org.solneno.broker.shared.constants.CoallocationStatus status, boolean recoveryMode) {
		long time = System.currentTimeMillis();
		
		logger.info("coallocation status change async (" + coallocationId + ") to (" + status + ")");
		
		coallocationStatus.add(coallocationId, status, time, recoveryMode);  
	}
	
	/**
	 * Fires only an event: no handler, queue or time record is involved.
	 */
	public void coallocationRequestStatusChanged(BrokerCoallocation coallocation, CoallocationRequestStatus requestStatus) {
        QCGBrokerEvents.getInstance().coallocationReqStatusEvent(coallocation.getTaskCoallocation().getIdentifier(), requestStatus);
	}
	
	
	public void taskStatusChanged(String jobId, String taskId, org.solneno.broker.shared.constants.TaskStatus status, Context ctx) {
		long time = System.currentTimeMillis();
		
		logger.info("task status change (" + taskId + ") to (" + status + ")");
		
		taskStatus.execute(jobId, taskId, status, ctx, time);
	}

	public void taskStatusChangedAsync(String jobId, String taskId, org.solneno.broker.shared.constants.TaskStatus status) {
	    long time = System.currentTimeMillis();

	    logger.info("task status change async (" + taskId + ") to (" + status + ")");

	    // A null description means the task handler appends no status description.
	    taskStatus.add(jobId, taskId, status, time, null);
	}
	
	public void taskStatusChangedAsync(String jobId, String taskId, org.solneno.broker.shared.constants.TaskStatus status, String description) {
		long time = System.currentTimeMillis();
		
		logger.info("task status change async (" + taskId + ") to (" + status + ")");
		
		taskStatus.add(jobId, taskId, status, time, description);
	}
	
	public void jobStatusChanged(String jobId, org.solneno.broker.shared.constants.JobStatus status, Context ctx) {
		long time = System.currentTimeMillis();
		jobStatus.execute(jobId, status, ctx, time);
	}

	public void jobStatusChangedAsync(String jobId, org.solneno.broker.shared.constants.JobStatus status) {
		long time = System.currentTimeMillis();
		jobStatus.add(jobId, status, time);
	}

	public void reservationStatusChangedAsync(String reservationId, org.solneno.broker.shared.constants.ReservationStatus status, String statusDescription) {
		long time = System.currentTimeMillis();
		// The event fires before the change is queued, so listeners see it even if applying it
		// later fails.
		QCGBrokerEvents.getInstance().reservationStatusChange(reservationId, status);
		reservationStatus.add(reservationId, status, time, statusDescription);
	}
	
	public void reservationStatusChanged(BrokerReservation reservation, org.solneno.broker.shared.constants.ReservationStatus status, String statusDescription) {
		long time = System.currentTimeMillis();

		QCGBrokerEvents.getInstance().reservationStatusChange(reservation.getId(), status);
		this.reservationStatus.execute(reservation, status, time, statusDescription);
	}
	
	/**
	 * Returns null for an id that never had a local status change or that has been passed to
	 * coallocationFinished.
	 */
	public Long lastCoallocationLocalStatusChangeTime(String coallocationId){
		return this.coallocationLastLocalStatusChangeTime.get(coallocationId);
	}
	
	public void coallocationFinished(String coallocationId){
        logger.debug("coallocationId=" + coallocationId);
		this.coallocationLastLocalStatusChangeTime.remove(coallocationId);
	}
	
	public void blockIncomingNotifications(boolean block) {
		// Volatile, so a waiting thread in coallocationLocalStatusChangedAsync sees the new value
		// on its next check.
		this.blockIncomingNotifications = block;
	}	
}
