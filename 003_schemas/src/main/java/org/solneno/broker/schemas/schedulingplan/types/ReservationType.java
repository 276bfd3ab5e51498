/*
 * Turns the text of a reservation type into its constant through a lookup table built once when
 * the class loads; toString() gives the same text back.
 */
package org.solneno.broker.schemas.schedulingplan.types;

import java.util.HashMap;
import java.util.Map;

/**
 * Who made a reservation: the system (the broker) or the user.
 */
public enum ReservationType {
    SYSTEM("SYSTEM"),
    USER("USER");

    private final String value;
    private final static Map<String, ReservationType> enumConstants;

    static {
        enumConstants = new HashMap<String, ReservationType>();
        for (ReservationType c : ReservationType.values()) {
            enumConstants.put(c.value, c);
        }
    }

    ReservationType(String value) {
        this.value = value;
    }

    public static ReservationType fromValue(String value) {
        // Matching is case-sensitive: "USER" yields USER, while "user", null or an unlisted value
        // throws IllegalArgumentException instead of returning null.
        ReservationType c = enumConstants.get(value);
        if (c != null) return c;
        else throw new java.lang.IllegalArgumentException(value);
    }

    public String value() {
        return value;
    }

    public String toString() {
        return value();
    }
}
