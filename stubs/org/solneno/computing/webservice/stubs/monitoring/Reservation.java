/*
 * Stand-in (stubs/) for a client type of the computing service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.monitoring;

import java.util.Calendar;

public class Reservation implements java.io.Serializable {
    private Calendar startTime;
    private Calendar endTime;
    private Host[] host;

    public Reservation() {
    }

    public Reservation(Calendar startTime, Calendar endTime, Host[] host) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.host = host;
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

    public Host[] getHost() {
        return host;
    }

    public void setHost(Host[] host) {
        this.host = host;
    }
}
