package org.solneno.broker.shared.constants;

/*
 * Status of an entity
 */
public interface ObjectStatus {
	
	/**
	 * Numeric code of the status, implemented by JobStatus, TaskStatus and ReservationStatus.
	 */
	public int statusCode();
}
