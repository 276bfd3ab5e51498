/*
 * Stand-in (stubs/) for a client type of the computing service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.factory;

public class JobArrayInfo_Type implements java.io.Serializable {
    private Integer total;
    private Integer pending;
    private Integer executing;
    private Integer finished;
    private Integer failed;
    private Integer canceled;

    public JobArrayInfo_Type() {
    }

    public Integer getTotal() {
        return total;
    }

    public Integer getPending() {
        return pending;
    }

    public Integer getExecuting() {
        return executing;
    }

    public Integer getFinished() {
        return finished;
    }

    public Integer getFailed() {
        return failed;
    }

    public Integer getCanceled() {
        return canceled;
    }

    public void setCanceled(Integer canceled) {
        this.canceled = canceled;
    }
}
