/*
 * Applies reservation status changes, either at once through execute, which is given a reservation
 * object, or through add, which queues only the id for a fixed pool of worker threads that share
 * one unbounded queue. A queued change looks up and locks the reservation through the Registry
 * singleton and unlocks it when done. A direct change uses the given object as it is and never
 * locks or unlocks it. In both paths the new status code and description are set without any check
 * against the current status.
 */
package org.solneno.broker.broker.status;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.log4j.Logger;
import org.solneno.broker.broker.registry.Registry;
import org.solneno.broker.broker.reservation.BrokerReservation;
import org.solneno.broker.shared.properties.QCGProperties;
import org.solneno.broker.shared.properties.QCGProperty;

/**
 * 
 * {@link ReservationStatus} class handles reservation status change notifications. Requests are queued and executed by number of specified threads
 * 
 *
 */
public class ReservationStatus {
	private Logger logger = null;
	private BlockingQueue<ReservationStatusChange> queue = new LinkedBlockingQueue<ReservationStatusChange>();
	private final ExecutorService pool;
	private int nthreads;

    public ReservationStatus(Logger logger) {
		this.logger = logger;
        // Must be at least one, because newFixedThreadPool rejects a count of zero or less.
        this.nthreads = QCGProperties.getPropertyAsInt(QCGProperty.STATUS_RESERVATION_THREADS);
        this.logger.debug("using [" + this.nthreads  + "] threads to handle reservation status changes");
		this.pool = Executors.newFixedThreadPool(nthreads);
		for(int i=0;i<nthreads;i++){
            ReservationStatusChangeThread thread = new ReservationStatusChangeThread(this.queue);
            // The submitted loops never return, so they hold every thread in the pool.
            this.pool.execute(thread);
        } 
		
	}
	/**
	 * put fails only when the caller is interrupted, and in that case the change is logged and
	 * lost.
	 */
	public void add(String reservationId, org.solneno.broker.shared.constants.ReservationStatus status, long time, String description){
		try {
			this.queue.put(new ReservationStatusChange(reservationId, status, time, description));
		} catch (InterruptedException ex) {
			this.logger.error("Failed to register reservation's [" + reservationId + "] status [" + status+ "] change: " + ex);
		}
	}
	
	/**
	 * Runs on the caller's thread. Any locking of the given reservation is left to the caller.
	 */
	public void execute(BrokerReservation reservation, org.solneno.broker.shared.constants.ReservationStatus status, long time, String description) {
	    new ReservationStatusChange(reservation, status, time, description).execute();
	}
	
	class ReservationStatusChange{
		private BrokerReservation reservation;
		private String reservationId;
		private org.solneno.broker.shared.constants.ReservationStatus newStatus;
		private long time;
		private String description;
		
		public ReservationStatusChange(String reservationId, org.solneno.broker.shared.constants.ReservationStatus newStatus, long time, String description) {
			assert reservationId != null;
			assert newStatus != null;
			
			this.reservation = null;
			this.reservationId = reservationId;
			this.newStatus = newStatus;
			this.time = time;
			this.description = description;
		}
		
		public ReservationStatusChange(BrokerReservation reservation, org.solneno.broker.shared.constants.ReservationStatus newStatus, long time, String description) {
			assert reservation	!= null;
			assert newStatus	!= null;
			
			this.reservation	= reservation;
			// The id is copied so that error messages name the reservation in both paths.
			this.reservationId	= reservation.getId();
			this.newStatus		= newStatus;
			this.time			= time;
			this.description	= description;
		}
		
		public String getId(){
			return this.reservationId;
		}
		
		public void execute() {
		    BrokerReservation tmpReservation = null;
		    Registry registry = Registry.getInstance();
		        
			try {
			    tmpReservation = this.reservation;
			    // Queued changes hold only an id, so the reservation must be fetched and locked
			    // here.
			    if(tmpReservation == null)
			        tmpReservation = registry.lockReservation(this.reservationId);

			    // Unlike jobs and tasks, nothing is compared with the current status: the same
			    // status set twice is applied twice.
			    tmpReservation.setStatus(this.newStatus.statusCode(), this.description);
			} catch (Exception ex) {
			    ReservationStatus.this.logger.error("Failed to change status of reservation [" + this.reservationId + "]: " + ex, ex);
			} finally {
				// Unlocks only what this method locked. A caller-supplied reservation is left
				// alone, and a failed lookup leaves tmpReservation null, so nothing is unlocked.
				if(this.reservation == null && tmpReservation != null && registry != null) {
				    registry.unlockReservation(tmpReservation);
				}
			}
		}
	}
	
	class ReservationStatusChangeThread implements Runnable {
		private BlockingQueue<ReservationStatusChange> reservations = null;
		
		public ReservationStatusChangeThread(BlockingQueue<ReservationStatusChange> reservations){
			this.reservations = reservations;
		}
		
		public void run() {
			// Failures in one change are logged and the next queued change is taken, so the worker
			// does not stop.
			while(true){
				ReservationStatusChange reservation;
				try {
					reservation = (ReservationStatusChange)this.reservations.take();
					reservation.execute();
				} catch (InterruptedException ex) {
				    ReservationStatus.this.logger.error("Failed to get element from reservation status change queue: " + ex);
				} catch (Exception ex){
				    ReservationStatus.this.logger.error("Failed to execute reservation status change: " + ex, ex);
				}
			}
		}
	}

}
