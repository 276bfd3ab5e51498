/*
 * Stand-in (stubs/) for a client type of the notification service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see NotificationStandIn.
 */
package org.solneno.notification.webservice.stubs.oasis_open.wsn.b2;

import org.globus.axis.message.addressing.EndpointReferenceType;

public class SubscribeResponse implements java.io.Serializable {
    private EndpointReferenceType subscriptionReference;

    public SubscribeResponse() {
    }

    public SubscribeResponse(EndpointReferenceType subscriptionReference) {
        this.subscriptionReference = subscriptionReference;
    }

    public EndpointReferenceType getSubscriptionReference() {
        return subscriptionReference;
    }
}
