package org.solneno.broker.shared.constants;

import org.solneno.broker.shared.lifecycle.StatesNeighbourhood;
import org.solneno.broker.shared.lifecycle.StatesPassingAlgorithm;

/*
 * All possible status codes for task.
 */
public enum TaskStatus implements StatesNeighbourhood<TaskStatus>, ObjectStatus {
	/*
	 * Initial status of this enum.
	 */
	UNKNOWN(0x0, false, false, true, false),
	
	/*
	 * Uncommitted task cannot fail but can be canceled. 
	 */
	UNCOMMITTED(0x1, false, false, true, false),
	
	/*
	 * Unsubmitted task cannot fail but rather be canceled.
	 */
	UNSUBMITTED(0x2, false, false, true, false),
	
	/*
	 * Queued task applies to fail or to cancelation.
	 */
	QUEUED(0x4, false, false, true, false),
	
	PREPROCESSING(0x8, false, false, true, false),
	
	/*
	 * Pending task can move to failure or cancelation.
	 */
	PENDING(0x10, false, false, true, false),
	
	/**
	 * RUNNING is the only non-final state that sends notifications; every final state sends them
	 * too.
	 */
	RUNNING(0x20, false, false, true, true),
	
	/*
	 * Stopped task cannot fail directly; it moves to postprocessing, broken or canceled.
	 */
	STOPPED(0x40, false, false, true, false),
	
	/*
	 * Postprocessing task can be moved to failure or cancelation.
	 */
	POSTPROCESSING(0x80, false, false, true, false),
	
	/*
	 * Finished cannot fail.
	 */
	FINISHED(0x100, true, false, false, true),
	
	/**
	 * BROKEN is a fail state but not final; it stays active, and its only exit is FAILED.
	 */
	BROKEN(0x400, false, true, true, false),
	FAILED(0x800, true, true, false, true),
	CANCELED(0x1000, true, true, false, true);
	
	private final int statusCode;
	/*
	 * Set to true for final status.
	 */
	private boolean finalState;
	
	/*
	 * Set to true for fail status.
	 */
	private boolean failState;
	
	/*
	 * Set to true for active status.
	 */
	private boolean activeState;
	
	/*
	 * Set to true for status when notifications should be send.
	 */
	private boolean sendNotification;
	
	/**
	 * This is created after all constants exist, since enum constants are initialised before other
	 * static fields.
	 */
	private static StatesPassingAlgorithm<TaskStatus> passing = new StatesPassingAlgorithm<TaskStatus>(TaskStatus.values());
	
	private TaskStatus(int code, boolean finalState, boolean failState, boolean activeState, boolean sendNotification) {
		this.statusCode = code;
		this.finalState = finalState;
		this.failState = failState;
		this.activeState = activeState;
		this.sendNotification = sendNotification;
	}

	@Override
	public int statusCode() {
		return this.statusCode;
	}

	public boolean isFinal() {
		return this.finalState;
	}
	
	public boolean isFail() {
		return this.failState;
	}
	
	public boolean isActive() {
		return this.activeState;
	}
	
	public boolean sendNotification() {
		return this.sendNotification;
	}
	
	/**
	 * Returns true when task is in state lower than running state.
	 * @return True when task is not yet running otherwise false.
	 */
	public boolean isNotYetRunning() {
		// Relies on codes rising along the lifecycle. UNKNOWN through PENDING count as not yet
		// running, while STOPPED and later codes, including BROKEN, FAILED and CANCELED, do not.
		return this.statusCode() < TaskStatus.RUNNING.statusCode();
	}
	
	/**
	 * Returns true when task is in state lower than PENDING state.
	 * @return True when task has not been yet submitted otherwise false.
	 */
	public boolean isNotYetSubmitted() {
		// QUEUED and PREPROCESSING also count as not yet submitted, since their codes are below
		// PENDING.
		return this.statusCode() < TaskStatus.PENDING.statusCode();
	}
	
	public TaskStatus getNextState(TaskStatus endState) {
		return passing.getNextState(this, endState);
	}
	
	/**
	 * Uses identity comparison; an empty array gives false and a null array throws
	 * NullPointerException.
	 */
	public boolean in(TaskStatus[] statusSet) {
		for (TaskStatus status: statusSet) {
			if (this == status) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Code 0 matches UNKNOWN itself, and unlisted codes also return UNKNOWN.
	 */
	public static TaskStatus fromStatusCode(int statusCode) {
		for (TaskStatus status : TaskStatus.values()) {
			if (status.statusCode == statusCode)
				return status;
		}
		return TaskStatus.UNKNOWN;
	}
	
	/**
	 * A null name matches nothing and yields UNKNOWN.
	 */
	public static TaskStatus fromString(String statusName) {
		for (TaskStatus status : TaskStatus.values())
			if (status.name().equalsIgnoreCase(statusName))
				return status;
		
		return UNKNOWN;
	}
	/**
	 * Check if current state (will be known as A) and statusB statuses are neighbours in the FSM:
	 * A =          B
	 * UNCOMMITTED: UNSUBMITTED, CANCELED
	 * UNSUBMITTED: QUEUED, CANCELED
	 * QUEUED: PREPROCESSING, BROKEN, FAILED, CANCELED
	 * PREPROCESSING: PENDING, BROKEN, FAILED, CANCELED
	 * PENDING: RUNNING, BROKEN, FAILED, CANCELED
	 * RUNNING: STOPPED, BROKEN, FAILED, CANCELED
	 * STOPPED: POSTPROCESSING, BROKEN, CANCELED
	 * POSTPROCESSING: FINISHED, BROKEN, FAILED, CANCELED
	 * BROKEN: FAILED
	 * UNKNOWN: false
	 * FINISHED: false
	 * FAILED: false
	 * CANCELED: false
	 *
	 * @param statusB the state to check
	 * @return true when A and statusB are neighbours
	*/
	@Override
	public boolean isNeighbour(TaskStatus statusB) {
		// Transitions are one-way: nothing leads back to UNCOMMITTED, and STOPPED reaches FAILED
		// only through BROKEN.
		switch (this) {
			case UNCOMMITTED: if (statusB == UNSUBMITTED || statusB == CANCELED) return true;
				break;
			case UNSUBMITTED: if (statusB == QUEUED || statusB == CANCELED) return true;
				break;
			case QUEUED: if(statusB == PREPROCESSING || statusB == BROKEN || statusB == FAILED || statusB == CANCELED) return true;
				break;
			case PREPROCESSING: if (statusB == PENDING || statusB == BROKEN || statusB == FAILED || statusB == CANCELED) return true;
				break;
			case PENDING: if (statusB == RUNNING || statusB == BROKEN || statusB == FAILED || statusB == CANCELED) return true;
				break;
			case RUNNING: if (statusB == STOPPED || statusB == BROKEN || statusB == FAILED || statusB == CANCELED) return true;
				break;
			case STOPPED: if (statusB == POSTPROCESSING || statusB == BROKEN || statusB == CANCELED) return true;
				break;
			case POSTPROCESSING: if (statusB == FINISHED || statusB == BROKEN || statusB == FAILED || statusB == CANCELED) return true;
				break;
			case BROKEN: if (statusB == FAILED) return true;
				break;
			default: return false;
		}
		return false;
	}

}
