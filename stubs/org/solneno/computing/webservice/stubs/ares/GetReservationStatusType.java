/*
 * Stand-in (stubs/) for a client type of the computing service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.ares;

import org.apache.axis.message.MessageElement;
import org.globus.axis.message.addressing.EndpointReferenceType;

public class GetReservationStatusType implements java.io.Serializable {
    private EndpointReferenceType reservationIdentifier;
    private MessageElement[] _any;

    public GetReservationStatusType() {
    }

    public GetReservationStatusType(EndpointReferenceType reservationIdentifier, MessageElement[] _any) {
        this.reservationIdentifier = reservationIdentifier;
        this._any = _any;
    }

    public EndpointReferenceType getReservationIdentifier() {
        return reservationIdentifier;
    }

    public void setReservationIdentifier(EndpointReferenceType reservationIdentifier) {
        this.reservationIdentifier = reservationIdentifier;
    }

    public MessageElement[] get_any() {
        return _any;
    }

    public void set_any(MessageElement[] _any) {
        this._any = _any;
    }
}
