/*
 * Stand-in (stubs/) for a client type of the computing service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.ares;

public class GetReservationStatusResponseType implements java.io.Serializable {
    private ARESReservationStatus_Type reservationStatus;

    public GetReservationStatusResponseType() {
    }

    public GetReservationStatusResponseType(ARESReservationStatus_Type reservationStatus) {
        this.reservationStatus = reservationStatus;
    }

    public ARESReservationStatus_Type getReservationStatus() {
        return reservationStatus;
    }
}
