package org.solneno.broker.transfer.service.engine;

import org.solneno.broker.transfer.service.ActionStatus;

public enum ExecutionStatus {
	/**
	 * Action has been successfully processed.
	 */
	SUCCESS,
	/**
	 * Action failed to process. 
	 */
	FAIL,
	/**
	 * Action cannot be processed ever. 
	 */
	BROKEN,
	/**
	 * Action has been canceled. 
	 */
	CANCELED;
	
	/**
	 * Map final action status to execution status.
	 * 
	 * @param status action status
	 * @return related execution status
	 */
	public static ExecutionStatus fromFinalStatus(ActionStatus status) {
		// The default covers FAILED and any other final status. All of these count as FAIL, which
		// is subject to the retry limit.
		switch (status) {
			case FINISHED: 
				return SUCCESS;
			case CANCELED:
				return CANCELED;
			case BROKEN:
				return BROKEN;
			default:
				return FAIL;
		}
	}
	
	/**
	 * Map execution status to action final status.
	 * 
	 * @return related action final status
	 */
	public ActionStatus toActionStatus() {
		switch (this) {
			case SUCCESS: return ActionStatus.FINISHED;
			case FAIL: 	  return ActionStatus.FAILED;
			case CANCELED:return ActionStatus.CANCELED;
			case BROKEN:  return ActionStatus.BROKEN;
		}
		// Not reached for the current constants. It is needed because a switch over an enum is not
		// treated as exhaustive.
		throw new IllegalArgumentException("Unknown execution status ["+name()+"]");
	}
}
