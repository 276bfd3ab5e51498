/*
 * Stand-in (stubs/) for a client type of the computing service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.ares;

import org.apache.axis.types.NonNegativeInteger;

public class ARESReservedHost_Type implements java.io.Serializable {
    private String hostName;
    private NonNegativeInteger reservedSlotsCount;

    public ARESReservedHost_Type() {
    }

    public ARESReservedHost_Type(String hostName, NonNegativeInteger reservedSlotsCount) {
        this.hostName = hostName;
        this.reservedSlotsCount = reservedSlotsCount;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public NonNegativeInteger getReservedSlotsCount() {
        return reservedSlotsCount;
    }

    public void setReservedSlotsCount(NonNegativeInteger reservedSlotsCount) {
        this.reservedSlotsCount = reservedSlotsCount;
    }
}
