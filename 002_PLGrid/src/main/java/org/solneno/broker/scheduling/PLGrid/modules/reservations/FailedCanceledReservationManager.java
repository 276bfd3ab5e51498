/*
 * Keeps reservation endpoints whose cancellation failed and retries cancelling them from a daemon
 * timer every timeout_ms. addFailedEPR drops permanent faults and endpoints that reached
 * retryCount attempts, and adds the rest to the failed list under its lock. tryToCancel drains
 * that list and calls ReservationManager.cancel on each endpoint; it does not requeue failures
 * itself, while failedCount keeps attempt counts across rounds. init must be called before any
 * retry happens.
 */
package org.solneno.broker.scheduling.PLGrid.modules.reservations;

import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.globus.axis.message.addressing.EndpointReferenceType;
import org.solneno.computing.webservice.stubs.ares.NotAuthorizedFaultType;
import org.solneno.computing.webservice.stubs.ares.UnknownReservationIdentifierFaultType;

/**
 * When a reservation fails to cancel, it's kept here and periodically retried.
 *
 */
public class FailedCanceledReservationManager {

	
	private Log log = LogFactory.getLog(getClass());
	private final ArrayList<EndpointReferenceType> failed = new ArrayList<EndpointReferenceType>();
	private Timer timer = new Timer("FailedCanceledReservationManager", true);
	/**
	 * One hour by default; init replaces it from a property given in minutes.
	 */
	private long timeout_ms = 60 * 60 * 1000;
	private int retryCount = 3;
	
	
	private static final String PROP_KEY_FAILED_CANCEL_RETRY = "reservationManager.failedCancel.RetryCount";
	private static final String PROP_KEY_FAILED_CANCEL_TIMEOUT_MIN = "reservationManager.failedCancel.Timeout_min";
	
	private final ReservationManager reservationManager;
	/**
	 * Attempts per endpoint; the entry is removed on a successful cancel or once hasExpired
	 * reports the limit.
	 */
	private final Map<EndpointReferenceType, Integer> failedCount = new ConcurrentHashMap<EndpointReferenceType, Integer>();
	
	

	public FailedCanceledReservationManager(ReservationManager reservationManager) {
		this.reservationManager = reservationManager;
		
	}

	public void init(Properties props) {
		
		try {
			// A missing or malformed value keeps the default, because any exception is swallowed;
			// a missing key yields null, and parseInt then throws.
			retryCount = Integer.parseInt(props.getProperty(PROP_KEY_FAILED_CANCEL_RETRY));
		} catch (Exception e) {}
		
		try {
			timeout_ms = Long.parseLong(props.getProperty(PROP_KEY_FAILED_CANCEL_TIMEOUT_MIN)) * 60 * 1000;
		} catch (Exception e) {}
		
		
		log.info("Setting up cleaning failed reservations cancel: every " + timeout_ms + " ms, up to " + retryCount + " retries");
		
		// The first run comes one full period after init; a value of zero minutes makes
		// scheduleAtFixedRate throw IllegalArgumentException.
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {

				tryToCancel();
			}
		}, timeout_ms, timeout_ms);
	}


	private void tryToCancel() {
		ArrayList<EndpointReferenceType> previous = new ArrayList<EndpointReferenceType>();
		
		// The list is copied and cleared under the lock, so the slow cancel calls run without
		// holding it and addFailedEPR can add entries meanwhile.
		synchronized (failed) {
			previous.addAll(failed);
			failed.clear();
		}
		

		for (EndpointReferenceType epr : previous) {
			try {
				Integer count = failedCount.get(epr);
				// The stored count runs one ahead of the retries made. With retryCount 3, the
				// first retry stores 2, and the second stores 3, after which a further failure
				// passed to addFailedEPR is dropped.
				if (count == null) count = 1;
				failedCount.put(epr, count + 1);
				
				
				reservationManager.cancel(epr);
				log.debug("Managed to cancel reservation that previously failed by canceling " + epr);
				
				failedCount.remove(epr);
			}
			catch (Exception e) {
			}
		}
	}




	public void addFailedEPR(EndpointReferenceType epr, Exception e) {

        if (isPermanentError(e)) {
            log.info("Reservation calceling failed with unrecoverable error, dropping " + epr);
            return;
        }
        
        if (hasExpired(epr)) {
            log.info("Reservation calceling failed for reservation " + retryCount + " times, dropping " + epr);
            return;        	
        }
        
		synchronized (failed) {
			failed.add(epr);		
		}
	}


	/**
	 * Removes the entry when the limit is reached, so dropped endpoints leave nothing in the map.
	 */
	private boolean hasExpired(EndpointReferenceType epr) {
		
		Integer count = failedCount.get(epr);
		if (count == null || count < retryCount)
			return false;

		failedCount.remove(epr);
		
		return true;
	}

	private boolean isPermanentError(Exception e) {
		
        if (e instanceof UnknownReservationIdentifierFaultType)
            return true;

        if (e instanceof NotAuthorizedFaultType)
            return true;
        
        return false;		
	}


	

}
