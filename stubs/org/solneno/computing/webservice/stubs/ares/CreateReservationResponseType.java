/*
 * Stand-in (stubs/) for a client type of the computing service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.ares;

import org.globus.axis.message.addressing.EndpointReferenceType;

public class CreateReservationResponseType implements java.io.Serializable {
    private EndpointReferenceType reservationIdentifier;

    public CreateReservationResponseType() {
    }

    public CreateReservationResponseType(EndpointReferenceType reservationIdentifier) {
        this.reservationIdentifier = reservationIdentifier;
    }

    public EndpointReferenceType getReservationIdentifier() {
        return reservationIdentifier;
    }

    public void setReservationIdentifier(EndpointReferenceType reservationIdentifier) {
        this.reservationIdentifier = reservationIdentifier;
    }
}
