package org.solneno.broker.transfer.service;

import org.solneno.broker.shared.constants.FileStatus;

/**
 * Enum describes current state of transfer action
 */
public enum ActionStatus {
	/**
	 * Action was added to the execution queue
	 */
	SUBMITTED(false),

	/**
	 * Action is ready to start (all required externals - f.ex. destination site - are ready
	 */
	READY(false),

	/**
	 * Action is waiting for start
	 */
	PENDING(false),

	/**
	 * Action is in progress
	 */
	ACTIVE(false),

	/**
	 * Broken action (for example corrupted Action sent by user) 
	 */
	BROKEN(true),

	/**
	 * Action finished with success
	 */
	FINISHED(true),

	/**
	 * Action failed
	 */
	FAILED(true),

	/**
	 * Action canceled
	 */
	CANCELED(true),

	;

	private boolean isFinal;

	ActionStatus(boolean isFinal) {
		this.isFinal = isFinal;
	}

	/**
	 * True for BROKEN, FINISHED, FAILED and CANCELED; those states end an action.
	 */
	public boolean isFinal() {
		return this.isFinal;
	}

	/**
	 * Every non-final state maps to INPROGRESS, and BROKEN is reported to files as FAILED.
	 */
	public FileStatus toFileStatus() {
		switch (this) {
			case SUBMITTED:
				return FileStatus.INPROGRESS;
			case READY:
				return FileStatus.INPROGRESS;
			case PENDING:
				return FileStatus.INPROGRESS;
			case ACTIVE:
				return FileStatus.INPROGRESS;
			case BROKEN:
				return FileStatus.FAILED;
			case FINISHED:
				return FileStatus.FINISHED;
			case FAILED:
				return FileStatus.FAILED;
			case CANCELED:
				return FileStatus.FAILED;
			default:
				// Returned for any constant without its own case.
				return FileStatus.UNKNOWN;
		}
	}
}
