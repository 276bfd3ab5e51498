/*
 * Stand-in (stubs/) for a client type of the notification service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see NotificationStandIn.
 */
package org.solneno.notification.webservice.stubs.oasis_open.wsn.b2;

public class GetCurrentMessageResponse implements java.io.Serializable {
    public GetCurrentMessageResponse() {
    }
}
