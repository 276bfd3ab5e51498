/*
 * Stand-in (stubs/) for a client type of the computing service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.ardl;

public class ARDLReservationDescription_Type implements java.io.Serializable {
    private ARDLReservationIdentification_Type reservationIdentification;
    private ARDLTimeWindow_Type timeWindow;
    private ARDLResources_Type resources;

    public ARDLReservationDescription_Type() {
    }

    public ARDLReservationIdentification_Type getReservationIdentification() {
        return reservationIdentification;
    }

    public void setReservationIdentification(ARDLReservationIdentification_Type reservationIdentification) {
        this.reservationIdentification = reservationIdentification;
    }

    public ARDLTimeWindow_Type getTimeWindow() {
        return timeWindow;
    }

    public void setTimeWindow(ARDLTimeWindow_Type timeWindow) {
        this.timeWindow = timeWindow;
    }

    public ARDLResources_Type getResources() {
        return resources;
    }

    public void setResources(ARDLResources_Type resources) {
        this.resources = resources;
    }
}
