package org.solneno.broker.schemas.jobdesc.types;

/**
 * Kind of a reservation: made by the local resource manager or through the broker.
 */
public enum ReservationsTypes {

    LOCAL("LOCAL"),
    QCG("QCG");

    private final String value;

    ReservationsTypes(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static ReservationsTypes fromValue(String v) {
        for (ReservationsTypes c: ReservationsTypes.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    public String toString() {
    	return value;
    }

}
