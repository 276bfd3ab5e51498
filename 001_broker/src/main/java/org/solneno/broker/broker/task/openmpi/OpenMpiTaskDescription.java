/*
 * Validates OpenMPI task descriptions. When the topology lists more than one processes entry,
 * stdout and stderr may not use a directory whose location type is REFERENCE, and such a
 * description is rejected with a job description error. Tasks with no requirements, no topology or
 * a single processes entry pass with no checks. Task info creation is left to the base class.
 */
package org.solneno.broker.broker.task.openmpi;

import org.solneno.broker.broker.job.workflow.TaskNode;
import org.solneno.broker.broker.job.workflow.WorkflowGraph;
import org.solneno.broker.broker.task.BaseTaskDescription;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.jobreg.JobInfo;
import org.solneno.broker.jobreg.TaskInfo;
import org.solneno.broker.schemas.jobdesc.ExecutionType;
import org.solneno.broker.schemas.jobdesc.QcgJob;
import org.solneno.broker.schemas.jobdesc.Task;
import org.solneno.broker.schemas.jobdesc.types.LocationTypes;
import org.solneno.broker.shared.errors.QCGErrors;
import org.solneno.broker.types.AuthorizationContext;

public class OpenMpiTaskDescription extends BaseTaskDescription {

	@Override
	public void validateDescription(QcgJob job, Task taskDescription) throws QCGException {

		boolean hasMoreProcessGroups = false;
		
		if ( (taskDescription.getRequirements() != null) && (taskDescription.getRequirements().getTopology() != null) && 
				(taskDescription.getRequirements().getTopology().getProcessesCount() > 1) ) {
			hasMoreProcessGroups = true;
		}
		
		if (hasMoreProcessGroups) {
			ExecutionType execution = taskDescription.getExecution();
			
			// Only the REFERENCE location type is rejected; a directory with any other location
			// type is accepted.
			if ( (execution.getStdout() != null) && (execution.getStdout().getDirectory() != null) &&
					(execution.getStdout().getDirectory().getLocation().getType() ==  LocationTypes.REFERENCE) ) {
				
				throw new QCGException(QCGErrors.BROKER.JOB_DESC, "Stdout directory references not allowed in multiple process groups tasks");	
			}
			
			if ( (execution.getStderr() != null) && (execution.getStderr().getDirectory() != null) &&
					(execution.getStderr().getDirectory().getLocation().getType() ==  LocationTypes.REFERENCE) ) {
				
				throw new QCGException(QCGErrors.BROKER.JOB_DESC, "Stderr directory references not allowed in multiple process groups tasks");
				
			}
			
		}
	}
	
	@Override
	public TaskInfo getTaskInfo(String jobId, JobInfo jobInfo, QcgJob job, WorkflowGraph wfGraph, TaskNode node, AuthorizationContext authContext) throws QCGException {
		return super.getTaskInfo(jobId, jobInfo, job, wfGraph, node, authContext);
	}
}
