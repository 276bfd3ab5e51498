/*
 * Stand-in (stubs/) for a client type of the computing service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.bes;

import org.globus.axis.message.addressing.EndpointReferenceType;

public class TerminateActivityResponseType implements java.io.Serializable {
    private EndpointReferenceType activityIdentifier;
    private boolean terminated;

    public TerminateActivityResponseType() {
    }

    public TerminateActivityResponseType(EndpointReferenceType activityIdentifier, boolean terminated) {
        this.activityIdentifier = activityIdentifier;
        this.terminated = terminated;
    }

    public EndpointReferenceType getActivityIdentifier() {
        return activityIdentifier;
    }

    public void setActivityIdentifier(EndpointReferenceType activityIdentifier) {
        this.activityIdentifier = activityIdentifier;
    }
}
