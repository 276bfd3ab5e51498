/*
 * Stand-in (stubs/) for a client type of the computing service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.monitoring;

public class Reservations implements java.io.Serializable {
    private Reservation[] reservation;

    public Reservations() {
    }

    public Reservations(Reservation[] reservation) {
        this.reservation = reservation;
    }

    public Reservation[] getReservation() {
        return reservation;
    }

    public void setReservation(Reservation[] reservation) {
        this.reservation = reservation;
    }
}
