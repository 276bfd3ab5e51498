/*
 * Defines the contract the scheduler uses to reserve resources on a provider for a time window, by
 * total slots or by nodes and slots per node, and to cancel a reservation by its object or by its
 * EPR. Failures are reported as the checked ReservationException, which wraps the cause.
 */
package org.solneno.broker.scheduling.PLGrid.modules.reservations;

import java.util.Properties;

import org.globus.axis.message.addressing.EndpointReferenceType;
import org.joda.time.DateTime;
import org.solneno.broker.scheduling.PLGrid.ScheduledTask;
import org.solneno.broker.scheduling.PLGrid.modules.ResourceProvider;
import org.solneno.broker.schemas.schedulingplan.Reservation;

public interface ReservationManager {
	
	/**
	 * Wraps the underlying cause only; it has no message of its own.
	 */
	public class ReservationException extends Exception {
		private static final transient long serialVersionUID = 1L;
		public ReservationException(Throwable throwable) {
			super(throwable);
		}
	}
	
	/**
	 * Configures the manager from the given properties.
	 */
	public void init(Properties props);
	
	public void cancel(EndpointReferenceType epr) throws ReservationException;
	/**
	 * Needs a reservation whose identifiers yield an endpoint reference; if not, it may throw
	 * IllegalArgumentException.
	 */
	public void cancel(Reservation reservation) throws IllegalArgumentException, ReservationException;
	public Reservation create(ResourceProvider resourceProvider, DateTime start, DateTime stop, int cpus, boolean isBestEffort, double memory, ScheduledTask task) throws IllegalArgumentException, ReservationException;
	public Reservation create(ResourceProvider resourceProvider, DateTime start, DateTime stop, int nodes, int ppn, double memory, ScheduledTask task) throws IllegalArgumentException, ReservationException;
}
