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

    public void setTotal(Integer total) {
        this.total = total;
    }

    public Integer getPending() {
        return pending;
    }

    public void setPending(Integer pending) {
        this.pending = pending;
    }

    public Integer getExecuting() {
        return executing;
    }

    public void setExecuting(Integer executing) {
        this.executing = executing;
    }

    public Integer getFinished() {
        return finished;
    }

    public void setFinished(Integer finished) {
        this.finished = finished;
    }

    public Integer getFailed() {
        return failed;
    }

    public void setFailed(Integer failed) {
        this.failed = failed;
    }

    public Integer getCanceled() {
        return canceled;
    }

    public void setCanceled(Integer canceled) {
        this.canceled = canceled;
    }
}
