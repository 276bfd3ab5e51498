package org.solneno.broker.webservice.stubs.reservation;

/**
 * The statuses of a reservation; the names are those of the broker's ReservationStatus.
 * Sent as its value's text; mapped to XML by TypeMappings.
 */
public enum ReservationStatusType {
    UNKNOWN, SUBMITTED, RESERVED, FINISHED, ACTIVE, FAILED, CANCELED;

    public String getValue() {
        return name();
    }

    public static ReservationStatusType fromValue(String value) {
        return valueOf(value);
    }

    public static ReservationStatusType fromString(String value) {
        return valueOf(value);
    }
}
