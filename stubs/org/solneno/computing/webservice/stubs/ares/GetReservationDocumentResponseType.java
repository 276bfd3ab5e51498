/*
 * Stand-in (stubs/) for a client type of the computing service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.ares;

public class GetReservationDocumentResponseType implements java.io.Serializable {
    private String localReservationId;

    public GetReservationDocumentResponseType() {
    }

    public GetReservationDocumentResponseType(String localReservationId) {
        this.localReservationId = localReservationId;
    }

    public String getLocalReservationId() {
        return localReservationId;
    }

    public void setLocalReservationId(String localReservationId) {
        this.localReservationId = localReservationId;
    }
}
