/*
 * Task description type for mapper tasks: it accepts every description without checks and builds
 * task info exactly as the base class does.
 */
package org.solneno.broker.broker.task.mapper;

import org.solneno.broker.broker.job.workflow.TaskNode;
import org.solneno.broker.broker.job.workflow.WorkflowGraph;
import org.solneno.broker.broker.task.BaseTaskDescription;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.jobreg.JobInfo;
import org.solneno.broker.jobreg.TaskInfo;
import org.solneno.broker.schemas.jobdesc.QcgJob;
import org.solneno.broker.schemas.jobdesc.Task;
import org.solneno.broker.types.AuthorizationContext;

public class MapperTaskDescription extends BaseTaskDescription {

	public MapperTaskDescription() {
	}

	/**
	 * The body is empty, so no mapper description is ever rejected at this stage; the checks run
	 * later, when coallocation descriptions are prepared.
	 */
	@Override
	public void validateDescription(QcgJob job, Task taskDescription) throws QCGException {
	}

	@Override
	public TaskInfo getTaskInfo(String dbid, JobInfo jobInfo, QcgJob jobDescription, WorkflowGraph wfGraph,
			TaskNode node, AuthorizationContext authCtx) throws QCGException {
		return super.getTaskInfo(dbid, jobInfo, jobDescription, wfGraph, node, authCtx);
	}

}
