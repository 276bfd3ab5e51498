/*
 * Contract for turning a job-description task into its registry TaskInfo, with optional validation
 * first. One getTaskInfo reads the task from a workflow graph node, and the other takes the task
 * directly. BaseTaskDescription.getTaskDescription returns the implementations.
 */
package org.solneno.broker.broker.task;

import org.solneno.broker.broker.job.workflow.TaskNode;
import org.solneno.broker.broker.job.workflow.WorkflowGraph;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.jobreg.JobInfo;
import org.solneno.broker.jobreg.TaskInfo;
import org.solneno.broker.schemas.jobdesc.QcgJob;
import org.solneno.broker.schemas.jobdesc.Task;
import org.solneno.broker.types.AuthorizationContext;

public interface BrokerTaskDescription {
    public void validateDescription(QcgJob job, Task taskDescription) throws QCGException;
    public TaskInfo getTaskInfo(String jobId, JobInfo jobInfo, QcgJob job, WorkflowGraph wfGraph, TaskNode node, AuthorizationContext authContext) throws QCGException;
    public TaskInfo getTaskInfo(String jobId, JobInfo jobInfo, QcgJob job, Task grmsTask, AuthorizationContext authContext) throws QCGException;
}
