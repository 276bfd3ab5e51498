/*
 * Stand-in (stubs/) for a client type of the notification service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see NotificationStandIn.
 */
package org.solneno.notification.webservice.stubs.oasis_open.wsn.b2;

import org.apache.axis.types.Duration;

public class AbsoluteOrRelativeTimeType implements java.io.Serializable {
    private Duration durationValue;

    public AbsoluteOrRelativeTimeType() {
    }

    public Duration getDurationValue() {
        return durationValue;
    }

    public void setDurationValue(Duration durationValue) {
        this.durationValue = durationValue;
    }
}
