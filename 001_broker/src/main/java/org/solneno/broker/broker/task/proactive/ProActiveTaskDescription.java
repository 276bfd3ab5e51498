/*
 * Checks ProActive task descriptions and rejects any that set stdin, because ProActiveTask gives
 * the master coallocation's stdin to the deployment descriptor. All other checks and the task info
 * come from the base class unchanged.
 */
package org.solneno.broker.broker.task.proactive;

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

public class ProActiveTaskDescription extends BaseTaskDescription {
	@Override
	public void validateDescription(QcgJob job, Task taskDescription) throws QCGException {
		// Only stdin is checked; stdout, stderr and stage-in/out are allowed and handled when the
		// coallocations are prepared.
		if (taskDescription.getExecution().getStdin() != null) {
			throw new QCGException(QCGErrors.BROKER.JOB_DESC, "ProActive tasks can't contain 'stdIn' element");
		}
	}
	
	@Override
	public TaskInfo getTaskInfo(String jobId, JobInfo jobInfo, QcgJob job, WorkflowGraph wfGraph, TaskNode node, AuthorizationContext authContext) throws QCGException {
		return super.getTaskInfo(jobId, jobInfo, job, wfGraph, node, authContext);
	}
}
