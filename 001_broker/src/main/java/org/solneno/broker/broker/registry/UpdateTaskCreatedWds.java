/*
 * Queued work item that locks one task by its job id and task id through the Registry, applies
 * diff to the created-work-directory count in the task's info cache, then unlocks it. Errors are
 * logged with both ids and swallowed, so the worker keeps running. The unlock in finally happens
 * only if lockTask returned a task.
 */
package org.solneno.broker.broker.registry;

import org.apache.log4j.Logger;
import org.solneno.broker.broker.task.BrokerTask;

class UpdateTaskCreatedWds implements UpdateWork {
    private static Logger logger = Logger.getLogger(RegistryUpdater.class.getName());
    
    private String jobId;    
    private String taskId;    
    private int diff;

    public UpdateTaskCreatedWds(String jobId, String taskId, int diff) {
        super();
        this.jobId = jobId;
        this.taskId = taskId;
        this.diff = diff;
    }    

    public void update() {        
        Registry reg = Registry.getInstance();
        BrokerTask task = null;
        try {
            task = reg.lockTask(this.jobId, this.taskId);
            task.getTaskInfoCache().changeCreatedWds(this.diff);
        }
        catch (Exception ex) {
            logger.error("Failed to update task [" + this.taskId + "] from job " +
                "[" + this.jobId + "] created work directories: " + ex, ex);
        }
        finally {
            if (task != null)
                reg.unlockTask(task);
        }
    }
}
