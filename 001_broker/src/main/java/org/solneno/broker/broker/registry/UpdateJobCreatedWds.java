/*
 * Queued work item that locks a job through the Registry, adds diff to its created-work-directory
 * count and unlocks it again. Failures are logged, not thrown. The unlock in finally runs only
 * when lockJob returned a job, so a failed lock leaves nothing to release.
 */
package org.solneno.broker.broker.registry;

import org.apache.log4j.Logger;
import org.solneno.broker.broker.job.BrokerJob;

class UpdateJobCreatedWds implements UpdateWork {
    
    private static Logger logger = Logger.getLogger(RegistryUpdater.class.getName());
    private String jobId;
    private int diff;
    
    public UpdateJobCreatedWds(String jobId, int diff) {
        super();
        this.jobId = jobId;
        this.diff = diff;
    }    

    public void update() {        
        Registry reg = Registry.getInstance();
        BrokerJob job = null;
        try {
            job = reg.lockJob(this.jobId);
            job.changeCreatedWds(this.diff);
        }
        catch (Exception ex) {
            logger.error("Failed to update job [" + this.jobId + "] created work " +
                "directories: " + ex, ex);
        }
        finally {
            if (job != null)
                reg.unlockJob(job);
        }
    }
}
