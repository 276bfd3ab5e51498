/*
 * Stand-in (stubs/) for a client type of the computing service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.bes;

import org.globus.axis.message.addressing.EndpointReferenceType;

public class GetActivityDocumentResponseType implements java.io.Serializable {
    private EndpointReferenceType activityIdentifier;
    private String localActivityId;

    public GetActivityDocumentResponseType() {
    }

    public GetActivityDocumentResponseType(EndpointReferenceType activityIdentifier, String localActivityId) {
        this.activityIdentifier = activityIdentifier;
        this.localActivityId = localActivityId;
    }

    public EndpointReferenceType getActivityIdentifier() {
        return activityIdentifier;
    }

    public void setActivityIdentifier(EndpointReferenceType activityIdentifier) {
        this.activityIdentifier = activityIdentifier;
    }

    public String getLocalActivityId() {
        return localActivityId;
    }
}
