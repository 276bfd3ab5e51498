/*
 * Stand-in (stubs/) for a client type of the computing service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.ardl;

import org.apache.axis.message.MessageElement;

public class ARDLReservationDefinition_Type implements java.io.Serializable {
    private ARDLReservationDescription_Type reservationDescription;
    private MessageElement[] _any;
    private String id;

    public ARDLReservationDefinition_Type() {
    }

    public ARDLReservationDefinition_Type(ARDLReservationDescription_Type reservationDescription, MessageElement[] _any, String id) {
        this.reservationDescription = reservationDescription;
        this._any = _any;
        this.id = id;
    }

    public ARDLReservationDescription_Type getReservationDescription() {
        return reservationDescription;
    }

    public MessageElement[] get_any() {
        return _any;
    }

    public void set_any(MessageElement[] _any) {
        this._any = _any;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
