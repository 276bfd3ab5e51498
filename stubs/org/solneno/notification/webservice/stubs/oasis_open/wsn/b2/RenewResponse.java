/*
 * Stand-in (stubs/) for a client type of the notification service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see NotificationStandIn.
 */
package org.solneno.notification.webservice.stubs.oasis_open.wsn.b2;

import java.util.Calendar;

public class RenewResponse implements java.io.Serializable {
    private Calendar terminationTime;

    public RenewResponse() {
    }

    public RenewResponse(Calendar terminationTime) {
        this.terminationTime = terminationTime;
    }

    public Calendar getTerminationTime() {
        return terminationTime;
    }

    public void setTerminationTime(Calendar terminationTime) {
        this.terminationTime = terminationTime;
    }
}
