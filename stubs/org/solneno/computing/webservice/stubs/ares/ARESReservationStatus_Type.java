/*
 * Stand-in (stubs/) for a client type of the computing service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.ares;

public class ARESReservationStatus_Type implements java.io.Serializable {
    private ARESReservedHost_Type[] reservedHost;

    public ARESReservationStatus_Type() {
    }

    public ARESReservationStatus_Type(ARESReservedHost_Type[] reservedHost) {
        this.reservedHost = reservedHost;
    }

    public ARESReservedHost_Type[] getReservedHost() {
        return reservedHost;
    }
}
