/*
 * Stand-in (stubs/) for a client type of the computing service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.factory;

public class ActivityEndStatus_Type implements java.io.Serializable {
    private Integer exitStatus;

    public ActivityEndStatus_Type() {
    }

    public ActivityEndStatus_Type(Integer exitStatus) {
        this.exitStatus = exitStatus;
    }

    public Integer getExitStatus() {
        return exitStatus;
    }
}
