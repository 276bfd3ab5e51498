/*
 * Task description type for multiple tasks. Validation always throws NOT_SUPPORTED, while building
 * task info is passed unchanged to the base class.
 */
package org.solneno.broker.broker.task.multiple;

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

public class MultipleTaskDescription extends BaseTaskDescription {

	/**
	 * The method rejects every job and description without reading them, so validation never
	 * succeeds for a multiple task.
	 */
	@Override
	public void validateDescription(QcgJob job, Task taskDescription) throws QCGException {
		throw new QCGException(QCGErrors.BROKER.NOT_SUPPORTED, "Multi tasks not supported");
	}
	
	@Override
	public TaskInfo getTaskInfo(String dbid, JobInfo jobInfo, QcgJob jobDescription, WorkflowGraph wfGraph, TaskNode node, AuthorizationContext authCtx) throws QCGException {
	    return super.getTaskInfo(dbid, jobInfo, jobDescription, wfGraph, node, authCtx);
	}

}
