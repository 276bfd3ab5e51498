/*
 * Stand-in (stubs/) for a client type of the computing service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.monitoring;

import org.apache.axis.types.Duration;

public class Queue implements java.io.Serializable {
    private String name;
    private Integer runningJobs;
    private Integer waitingJobs;
    private Duration walltime;
    private boolean enabled;
    private boolean started;
    private boolean _default;

    public Queue() {
    }

    public Queue(String name, Integer runningJobs, Integer waitingJobs, Duration walltime, boolean enabled, boolean started, boolean _default) {
        this.name = name;
        this.runningJobs = runningJobs;
        this.waitingJobs = waitingJobs;
        this.walltime = walltime;
        this.enabled = enabled;
        this.started = started;
        this._default = _default;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getRunningJobs() {
        return runningJobs;
    }

    public Integer getWaitingJobs() {
        return waitingJobs;
    }

    public Duration getWalltime() {
        return walltime;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean is_default() {
        return _default;
    }
}
