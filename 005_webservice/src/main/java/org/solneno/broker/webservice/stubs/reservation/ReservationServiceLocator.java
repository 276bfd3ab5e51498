package org.solneno.broker.webservice.stubs.reservation;

/**
 * The Axis service through which the Reservation binding stubs make their calls.
 */
public class ReservationServiceLocator extends org.apache.axis.client.Service {
}
