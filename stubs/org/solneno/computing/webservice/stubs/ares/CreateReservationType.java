/*
 * Stand-in (stubs/) for a client type of the computing service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.ares;

import org.apache.axis.message.MessageElement;

public class CreateReservationType implements java.io.Serializable {
    private ARESReservationDocumentType reservationDocument;
    private MessageElement[] _any;

    public CreateReservationType() {
    }

    public CreateReservationType(ARESReservationDocumentType reservationDocument, MessageElement[] _any) {
        this.reservationDocument = reservationDocument;
        this._any = _any;
    }

    public ARESReservationDocumentType getReservationDocument() {
        return reservationDocument;
    }

    public MessageElement[] get_any() {
        return _any;
    }

    public void set_any(MessageElement[] _any) {
        this._any = _any;
    }
}
