/*
 * Stand-in (stubs/) for a client type of the computing service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.ares;

import javax.xml.namespace.QName;
import org.apache.axis.description.TypeDesc;
import org.apache.axis.message.MessageElement;

public class ARESReservationDocumentType implements java.io.Serializable {
    private static TypeDesc typeDesc = new TypeDesc(ARESReservationDocumentType.class, true);

    static {
        typeDesc.setXmlType(new QName("http://schemas.qoscosgrid.org/comp/2011/04/ares", "ARESReservationDocumentType"));
    }

    private org.solneno.computing.webservice.stubs.ardl.ARDLReservationDefinition_Type reservationDefinition;
    private MessageElement[] _any;

    public ARESReservationDocumentType() {
    }

    public ARESReservationDocumentType(org.solneno.computing.webservice.stubs.ardl.ARDLReservationDefinition_Type reservationDefinition, MessageElement[] _any) {
        this.reservationDefinition = reservationDefinition;
        this._any = _any;
    }

    public org.solneno.computing.webservice.stubs.ardl.ARDLReservationDefinition_Type getReservationDefinition() {
        return reservationDefinition;
    }

    public MessageElement[] get_any() {
        return _any;
    }

    public void set_any(MessageElement[] _any) {
        this._any = _any;
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
