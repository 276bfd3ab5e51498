/*
 * Stand-in (stubs/) for a client type of the computing service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.bes;

import org.globus.axis.message.addressing.EndpointReferenceType;

public class GetActivityStatusResponseType implements java.io.Serializable {
    private EndpointReferenceType activityIdentifier;
    private ActivityStatusType activityStatus;

    public GetActivityStatusResponseType() {
    }

    public GetActivityStatusResponseType(EndpointReferenceType activityIdentifier, ActivityStatusType activityStatus) {
        this.activityIdentifier = activityIdentifier;
        this.activityStatus = activityStatus;
    }

    public EndpointReferenceType getActivityIdentifier() {
        return activityIdentifier;
    }

    public void setActivityIdentifier(EndpointReferenceType activityIdentifier) {
        this.activityIdentifier = activityIdentifier;
    }

    public ActivityStatusType getActivityStatus() {
        return activityStatus;
    }
}
