/*
 * Stand-in (stubs/) for a client type of the computing service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.monitoring;

public class Jobs implements java.io.Serializable {
    private Job[] job;

    public Jobs() {
    }

    public Jobs(Job[] job) {
        this.job = job;
    }

    public Job[] getJob() {
        return job;
    }

    public void setJob(Job[] job) {
        this.job = job;
    }
}
