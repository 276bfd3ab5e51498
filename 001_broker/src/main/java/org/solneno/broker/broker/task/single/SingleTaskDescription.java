/*
 * Description handler for single tasks. Validation accepts every description without extra checks,
 * and building the task info is handed unchanged to the base class.
 */
package org.solneno.broker.broker.task.single;

import org.solneno.broker.broker.job.workflow.TaskNode;
import org.solneno.broker.broker.job.workflow.WorkflowGraph;
import org.solneno.broker.broker.task.BaseTaskDescription;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.jobreg.JobInfo;
import org.solneno.broker.jobreg.TaskInfo;
import org.solneno.broker.schemas.jobdesc.QcgJob;
import org.solneno.broker.schemas.jobdesc.Task;
import org.solneno.broker.types.AuthorizationContext;

public class SingleTaskDescription extends BaseTaskDescription {
    @Override
    public void validateDescription(QcgJob qcgJobDescription, Task description) throws QCGException {
        // no additional limitation for single tasks
    }

    @Override
    public TaskInfo getTaskInfo(String taskId, JobInfo jobInfo, QcgJob qcgJob, WorkflowGraph wfGraph, TaskNode taskNode, AuthorizationContext authCtx)
            throws QCGException {
        // All arguments pass straight through, so a single task gets exactly the base task info.
        return super.getTaskInfo(taskId, jobInfo, qcgJob, wfGraph, taskNode, authCtx);
    }
}
