/*
 * Command-line helpers that force a status onto a job in the shared JobRegistry and push the same
 * status string down to the job's tasks, and from each task to its coallocations. A record already
 * in a final state keeps its status and finish time, yet commitChanges is still called for it and
 * the cascade still continues below it. main only obtains the registry singleton and prints any
 * failure; it calls neither helper.
 */
package org.solneno.broker.tools.jobreg;

import java.util.Collection;

import org.solneno.broker.jobreg.JobInfo;
import org.solneno.broker.jobreg.JobRegistry;
import org.solneno.broker.jobreg.TaskCoallocation;
import org.solneno.broker.jobreg.TaskInfo;
import org.solneno.broker.jobreg.filter.TaskCoallocationFilter;
import org.solneno.broker.jobreg.filter.TaskFilter;
import org.solneno.broker.shared.constants.CoallocationStatus;
import org.solneno.broker.shared.constants.JobStatus;
import org.solneno.broker.shared.constants.TaskStatus;

public class Console {
    
    private static JobRegistry registry = JobRegistry.getInstance();
    
    /**
     * The same status text reaches JobStatus, TaskStatus and CoallocationStatus fromString in
     * turn. The job change is committed before its tasks are looked up, and each task is then
     * handled and committed on its own.
     */
    static void setJobStatus(String jobId, String status) throws Exception {
        JobInfo job = registry.getJobInfo(jobId, true);
        if (!job.getJobStatus().isFinal()) {
            job.setJobStatus(JobStatus.fromString(status));
            job.setFinishTime(System.currentTimeMillis());
        }
        
        registry.commitChanges();
        
        TaskFilter taskFilter = new TaskFilter(TaskFilter.Field.IDENTIFIER);
        taskFilter.addJobId(jobId);
        Collection<String> tasks = registry.getObjects(taskFilter);
        for (String taskId : tasks) {
            setTaskStatus(jobId, taskId, status);
        }
    }
    
    static void setTaskStatus(String jobId, String taskId, String status) throws Exception {
        TaskInfo task = registry.getTaskInfo(jobId, taskId, true);
        if (!task.getTaskStatus().isFinal()) {
            task.setStatus(TaskStatus.fromString(status));
            task.setFinishTime(System.currentTimeMillis());
        }
        
        registry.commitChanges();
        
        TaskCoallocationFilter filter = new TaskCoallocationFilter(TaskCoallocationFilter.Field.IDENTIFIER);
        filter.addJobId(jobId);
        filter.setTaskId(taskId);
        Collection<String> coallocations = registry.getObjects(filter);
        // Each coallocation is committed separately, so an exception partway through leaves the
        // earlier ones already committed.
        for (String coallocationId : coallocations) {
            TaskCoallocation allocation = registry.getCoallocation(coallocationId, true);
            if (!allocation.getCoallocationStatus().isFinal()) {
                allocation.setCoallocationStatus(CoallocationStatus.fromString(status));
                allocation.setFinishTime(System.currentTimeMillis());
            }
            
            registry.commitChanges();
        }
    }
    

    public static void main(String[] args) {
        try {
            JobRegistry.getInstance();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }        
    }
}
