/*
 * Stand-in (stubs/) for a client type of the computing service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.factory;

import java.util.Calendar;

public class Event_Type implements java.io.Serializable {
    private Calendar startTime;
    private Calendar endTime;

    public Event_Type() {
    }

    public Calendar getStartTime() {
        return startTime;
    }

    public void setStartTime(Calendar startTime) {
        this.startTime = startTime;
    }

    public Calendar getEndTime() {
        return endTime;
    }

    public void setEndTime(Calendar endTime) {
        this.endTime = endTime;
    }
}
