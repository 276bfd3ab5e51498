/*
 * Pairs a reservation's endpoint reference with the ReservationInformationType that
 * Reservation.getInformation returns, as a JavaBean that Axis can serialize. Both fields start
 * null and stay null until set.
 */
package org.solneno.broker.webservice.stubs.registry;

import org.apache.axis.description.TypeDesc;
import org.globus.axis.message.addressing.EndpointReferenceType;
import org.solneno.broker.webservice.stubs.common.TypeMappings;
import org.solneno.broker.webservice.stubs.reservation.ReservationInformationType;

/**
 * A reservation found in the registry: its endpoint reference and information.
 */
public class ReservationElementType implements java.io.Serializable {
    private EndpointReferenceType reservation;
    private ReservationInformationType information;

    /**
     * Public no-argument constructor that Axis bean deserialization uses to create the object
     * before it calls the setters.
     */
    public ReservationElementType() {
    }

    public EndpointReferenceType getReservation() {
        return reservation;
    }

    public void setReservation(EndpointReferenceType reservation) {
        this.reservation = reservation;
    }

    public ReservationInformationType getInformation() {
        return information;
    }

    public void setInformation(ReservationInformationType information) {
        this.information = information;
    }

    /**
     * Built once when the class loads, from the two property names, which match the accessors
     * above; getTypeDesc hands this one instance to Axis.
     */
    private static final TypeDesc typeDesc =
        TypeMappings.describe(ReservationElementType.class, "reservation", "information");

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
