/*
 * Defines the job lifecycle states, each with a one-bit code, a terminal flag and a fail flag.
 * FINISHED, FAILED and CANCELED are terminal, FAILED and CANCELED count as failures, and BROKEN is
 * neither. isNeighbour lists the allowed single-step transitions. getNextState hands those to a
 * shared StatesPassingAlgorithm to choose the next step towards a target. Both converters fall
 * back to UNKNOWN for anything they do not recognise.
 */
package org.solneno.broker.shared.constants;

import org.solneno.broker.shared.lifecycle.StatesNeighbourhood;
import org.solneno.broker.shared.lifecycle.StatesPassingAlgorithm;

public enum JobStatus implements StatesNeighbourhood<JobStatus>, ObjectStatus {
	
	UNKNOWN(0, false, false),
	UNCOMMITTED(1, false, false),
	SUBMITTED(2, false, false),
	ACTIVE(4, false, false),
	FINISHED(8, true, false),
	FAILED(16, true, true),
	CANCELED(32, true, true),
	
	/*
	 * Broken job can fail or be canceled. 
	 */
	BROKEN(64, false, false) ;

	private int statusCode;

	/*
	 * Is it a terminal status.
	 */
	private boolean finalStatus;
	/*
	 * Is it a fail status.
	 */
	private boolean failStatus;
	
	/**
	 * This is built once, when the class loads, from every constant; static fields initialise
	 * after the constants, so values() is already complete.
	 */
	private static StatesPassingAlgorithm<JobStatus> passing = new StatesPassingAlgorithm<JobStatus>(JobStatus.values());
	
	private JobStatus(int statusCode, boolean finalStatus, boolean failStatus) {
		this.statusCode = statusCode;
		this.finalStatus = finalStatus;
		this.failStatus = failStatus;
	}
	
	@Override
	public int statusCode() {
		return this.statusCode;
	}
	
	public boolean isFail() {
		return this.failStatus;
	}
	
	public boolean isFinal() {
		return this.finalStatus;
	}
	
	/**
	 * Returns the next state on the way from this state to endState.
	 * 
	 * @param endState target state we would like to reach  
	 */
	public JobStatus getNextState(JobStatus endState) {
		return passing.getNextState(this, endState);
	}
	
	/**
	 * Codes 0 and any value that is not a single listed bit, such as 3, map to UNKNOWN.
	 */
	public static JobStatus fromStatusCode(int statusCode) {
		switch (statusCode) {
		case 1 : return UNCOMMITTED;
		case 2 : return SUBMITTED;
		case 4 : return ACTIVE;
		case 8 : return FINISHED;
		case 16 : return FAILED;
		case 32 : return CANCELED;
		case 64 : return BROKEN;
		default: return UNKNOWN;
		}
	}
	
	/**
	 * The match ignores case and "unknown" also yields UNKNOWN; a null argument throws
	 * NullPointerException.
	 */
	public static JobStatus fromString(String status) {
		if (status.equalsIgnoreCase("UNCOMMITTED")) 
			return JobStatus.UNCOMMITTED;
		if (status.equalsIgnoreCase("SUBMITTED")) 
			return JobStatus.SUBMITTED;
		if (status.equalsIgnoreCase("ACTIVE")) 
			return JobStatus.ACTIVE;
		if (status.equalsIgnoreCase("FINISHED")) 
			return JobStatus.FINISHED;
		if (status.equalsIgnoreCase("FAILED")) 
			return JobStatus.FAILED;
		if (status.equalsIgnoreCase("CANCELED")) 
			return JobStatus.CANCELED;
		if (status.equalsIgnoreCase("BROKEN")) 
			return JobStatus.BROKEN;
		
		return UNKNOWN;
	}
	
	/**
	 * UNCOMMITTED can go to SUBMITTED; SUBMITTED and ACTIVE advance or drop to BROKEN, FAILED or
	 * CANCELED; BROKEN only fails or is canceled. Terminal states and UNKNOWN have no neighbours.
	 */
	@Override
	public boolean isNeighbour(JobStatus statusB) {
		switch (this) {
		case UNCOMMITTED: if (statusB == SUBMITTED || statusB == CANCELED) return true;
				break;
		case SUBMITTED: if (statusB == ACTIVE || statusB == BROKEN || statusB == FAILED || statusB == CANCELED) return true;
				break;
		case ACTIVE: if (statusB == FINISHED || statusB == BROKEN || statusB == FAILED || statusB == CANCELED) return true;
				break;
		case BROKEN: if (statusB == FAILED || statusB == CANCELED) return true;
				break;				
		default: return false;
		}
		
		return false;
	}
}
