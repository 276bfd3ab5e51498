/*
 * Task type for multiple coallocations, implementing BrokerTask. Every operation shown (cancel,
 * status change, submit, suspend and resume) throws a NOT_SUPPORTED exception, so none of them
 * changes any state.
 */
package org.solneno.broker.broker.task.multiple;

import org.solneno.broker.broker.task.BaseTask;
import org.solneno.broker.broker.task.BrokerTask;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.jobreg.TaskInfo;
import org.solneno.broker.schemas.schedulingplan.Task;
import org.solneno.broker.shared.constants.CoallocationStatus;
import org.solneno.broker.shared.errors.QCGErrors;

public class MultipleTask extends BaseTask implements BrokerTask {

	public MultipleTask(TaskInfo taskInfo) {
		super(taskInfo);
	}

	public void cancel() throws QCGException {
		throw new QCGException(QCGErrors.BROKER.NOT_SUPPORTED, "Canceling multiple coallocation is not supported");
	}

	/**
	 * Unlike the MPI variant, this status-change method takes no Context parameter, and it throws
	 * for any id and status.
	 */
	public void coallocationStatusChanged(String coallocationId, CoallocationStatus status) throws QCGException {
		throw new QCGException(QCGErrors.BROKER.NOT_SUPPORTED, "Reporting multiple coallocation status change is not supported");
		
	}

	public void submitCoallocations(Task task) throws QCGException {
		throw new QCGException(QCGErrors.BROKER.NOT_SUPPORTED, "Submitting multiple coallocation is not supported");
		
	}

	public void suspend() throws QCGException {
		throw new QCGException(QCGErrors.BROKER.NOT_SUPPORTED, "Suspending multiple coallocation is not supported");
	}

	public void resume() throws QCGException {
		throw new QCGException(QCGErrors.BROKER.NOT_SUPPORTED, "Resuming multiple coallocation is not supported");
	}

}
