package org.solneno.broker.shared.constants;

/*
 * JobRequestStatus is a status for a JobRequest entity.
 * It is checked together with a JobRequest existense to determine how to proceed with
 * the ExecutionObject stored in the Job entity and ExecutionObjectPublish of the JobRequest entity.
 */

public enum JobRequestStatus {

	/**
	 * These codes differ from TaskRequestStatus: CANCELING is 2 here and 4 there. Stored codes of
	 * the two enums are not interchangeable.
	 */
	UNKNOWN(0), 
	/*
	 * Requested operation finished and the request was updated.
	 */
	IDLE(1),
	/*
	 * Cancel operation is in progress.
	 */
	CANCELING(2),
	/*
	 * Publish or delete operation is being requested, together with updating the request with a new target.
	 */
	REFETCHING(4),
	/*
	 * To be removed, just clean the publish files. 
	 */
	CLEANING(8); 
	
	private int statusCode; 

	private JobRequestStatus(int statusCode) {
		this.statusCode = statusCode;
	}

	public int statusCode() {
		return this.statusCode;
	}
	
	/**
	 * Code 0 and any unlisted value both map to UNKNOWN.
	 */
	public static JobRequestStatus fromStatusCode(int statusCode) {
		if (statusCode == IDLE.statusCode)
			return IDLE;
		if (statusCode == CANCELING.statusCode)
			return CANCELING;
		if (statusCode == REFETCHING.statusCode)
			return REFETCHING;
		if (statusCode == CLEANING.statusCode)
			return CLEANING;
		
		return UNKNOWN;
	}
	
	/**
	 * Case-insensitive match on constant names. "unknown" and unmatched text give UNKNOWN, and a
	 * null argument throws NullPointerException.
	 */
	public static JobRequestStatus fromString(String status) {
		if (status.equalsIgnoreCase(IDLE.name()))
			return IDLE;
		if (status.equalsIgnoreCase(CANCELING.name()))
			return CANCELING;
		if (status.equalsIgnoreCase(REFETCHING.name()))
			return REFETCHING;
		if (status.equalsIgnoreCase(CLEANING.name()))
			return CLEANING;
		
		return UNKNOWN;
	}
}
