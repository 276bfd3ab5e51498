/*
 * Task description type for MPI tasks. Validation always throws NOT_SUPPORTED, so no MPI
 * description passes this check, while building task info is left to the base class.
 */
package org.solneno.broker.broker.task.mpi;

import org.solneno.broker.broker.job.workflow.TaskNode;
import org.solneno.broker.broker.job.workflow.WorkflowGraph;
import org.solneno.broker.broker.task.BaseTaskDescription;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.jobreg.JobInfo;
import org.solneno.broker.jobreg.TaskInfo;
import org.solneno.broker.schemas.jobdesc.QcgJob;
import org.solneno.broker.schemas.jobdesc.Task;
import org.solneno.broker.shared.errors.QCGErrors;
import org.solneno.broker.types.AuthorizationContext;

public class MpiTaskDescription extends BaseTaskDescription {

	/**
	 * The method throws for every job and description without looking at them, so a caller that
	 * validates first never gets to build task info for an MPI task.
	 */
	@Override
	public void validateDescription(QcgJob job, Task taskDescription) throws QCGException {
		throw new QCGException(QCGErrors.BROKER.NOT_SUPPORTED, "MPI tasks are not supported");
	}

	@Override
	public TaskInfo getTaskInfo(String dbid, JobInfo jobInfo, QcgJob jobDescription, WorkflowGraph wfGraph,
			TaskNode node, AuthorizationContext authCtx) throws QCGException {
		return super.getTaskInfo(dbid, jobInfo, jobDescription, wfGraph, node, authCtx);
	}

}
