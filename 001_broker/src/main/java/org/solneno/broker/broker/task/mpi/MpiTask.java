/*
 * Task type for MPI coallocations in which every lifecycle operation shown (cancel, status change,
 * submit, suspend, resume) throws a NOT_SUPPORTED exception. A caller that reaches any of these
 * methods on an MpiTask therefore always gets an error instead of an action.
 */
package org.solneno.broker.broker.task.mpi;

import org.solneno.broker.broker.registry.Context;
import org.solneno.broker.broker.task.BaseTask;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.jobreg.TaskInfo;
import org.solneno.broker.schemas.schedulingplan.Task;
import org.solneno.broker.shared.constants.CoallocationStatus;
import org.solneno.broker.shared.errors.QCGErrors;

public class MpiTask extends BaseTask {

	public MpiTask(TaskInfo taskInfo) {
		super(taskInfo);
	}

	public void cancel() throws QCGException {
		throw new QCGException(QCGErrors.BROKER.NOT_SUPPORTED, "Canceling mpi coallocation is not supported");
	}

	/**
	 * This variant takes a Context, and like the other operations it throws whatever the
	 * coallocation id or status is.
	 */
	public void coallocationStatusChanged(String coallocationId, CoallocationStatus status, Context ctx)
			throws QCGException {
		throw new QCGException(QCGErrors.BROKER.NOT_SUPPORTED,
				"Reporing mpi coallocation status changes is not supported");
	}

	public void submitCoallocations(Task task) throws QCGException {
		throw new QCGException(QCGErrors.BROKER.NOT_SUPPORTED, "Submitting mpi coallocation is not supported");
	}

	public void suspend() throws QCGException {
		throw new QCGException(QCGErrors.BROKER.NOT_SUPPORTED, "Suspending mpi coallocation is not supported");
	}

	public void resume() throws QCGException {
		throw new QCGException(QCGErrors.BROKER.NOT_SUPPORTED, "Resuming mpi coallocation is not supported");
	}

}
