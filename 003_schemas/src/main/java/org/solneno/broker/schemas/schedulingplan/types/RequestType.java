/*
 * Maps request-type text to its constant through a table filled once at class load; value() and
 * toString() return that same text.
 */
package org.solneno.broker.schemas.schedulingplan.types;

import java.util.HashMap;
import java.util.Map;

/**
 * What a task is scheduled for: to run or to reserve resources.
 */
public enum RequestType {
    EXECUTION("EXECUTION"),
    RESERVATION("RESERVATION");

    private final String value;
    private final static Map<String, RequestType> enumConstants;

    static {
        enumConstants = new HashMap<String, RequestType>();
        // The constants exist before this static block runs, so values() lists both of them here.
        for (RequestType c : RequestType.values()) {
            enumConstants.put(c.value, c);
        }
    }

    RequestType(String value) {
        this.value = value;
    }

    public static RequestType fromValue(String value) {
        RequestType c = enumConstants.get(value);
        // The lookup is exact: "RESERVATION" gives RESERVATION, but "reservation", null or unknown
        // text throws IllegalArgumentException.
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
