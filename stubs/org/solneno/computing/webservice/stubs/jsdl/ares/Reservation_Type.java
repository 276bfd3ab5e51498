/*
 * Stand-in (stubs/) for a client type of the computing service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.jsdl.ares;

import org.globus.axis.message.addressing.EndpointReferenceType;

public class Reservation_Type implements java.io.Serializable {
    private EndpointReferenceType reservationIdentifier;
    private String localReservationIdentifier;

    public Reservation_Type() {
    }

    public EndpointReferenceType getReservationIdentifier() {
        return reservationIdentifier;
    }

    public void setReservationIdentifier(EndpointReferenceType reservationIdentifier) {
        this.reservationIdentifier = reservationIdentifier;
    }

    public String getLocalReservationIdentifier() {
        return localReservationIdentifier;
    }

    public void setLocalReservationIdentifier(String localReservationIdentifier) {
        this.localReservationIdentifier = localReservationIdentifier;
    }
}
