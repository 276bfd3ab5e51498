package org.solneno.broker.shared.constants;

/*
 * TaskRequestStatus is a status for a TaskRequest entity.
 * It is checked together with a TaskRequest existense to determine how to proceed with
 * the ExecutionObject stored in the Task entity and ExecutionObjectPublish of the TaskRequest entity.
 */

public enum TaskRequestStatus {

	/**
	 * Codes differ from JobRequestStatus: REFETCHING is 2 here and CANCELING is 4, the reverse of
	 * the job enum.
	 */
	UNKNOWN(0), 
	/*
	 * Nothing to do. Requested operation finished or no request found.
	 */
	IDLE(1),
	/*
	 * Publish operation is being requested, together with updating the request with target info. 
	 * ExecutionObjectPublish may exist or not. 
	 */
	REFETCHING(2),
	/*
	 * Cancel operation is in progress.
	 */
	CANCELING(4); 
	
	private int statusCode; 

	private TaskRequestStatus(int statusCode) {
		this.statusCode = statusCode;
	}

	public int statusCode() {
		return this.statusCode;
	}
	
	/**
	 * Code 0 and any unlisted value map to UNKNOWN.
	 */
	public static TaskRequestStatus fromStatusCode(int statusCode) {
		if (statusCode == IDLE.statusCode)
			return IDLE;
		if (statusCode == REFETCHING.statusCode)
			return REFETCHING;
		if (statusCode == CANCELING.statusCode)
			return CANCELING;
		
		return UNKNOWN;
	}
	
	/**
	 * A null status throws NullPointerException; unmatched text gives UNKNOWN.
	 */
	public static TaskRequestStatus fromString(String status) {
		if (status.equalsIgnoreCase(IDLE.name()))
			return IDLE;
		if (status.equalsIgnoreCase(CANCELING.name()))
			return CANCELING;
		if (status.equalsIgnoreCase(REFETCHING.name()))
			return REFETCHING;
		
		return UNKNOWN;
	}
}
