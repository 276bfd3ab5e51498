/*
 * Each day constant carries its capitalised English name. A static map from that name, filled once
 * after the constants are built, backs fromValue, while value() and toString() return the name.
 */
package org.solneno.broker.schemas.resreqs.types;

import java.util.HashMap;
import java.util.Map;

/**
 * Days of the week.
 */
public enum WeekDayType {
    MONDAY("Monday"),
    TUESDAY("Tuesday"),
    WEDNESDAY("Wednesday"),
    THURSDAY("Thursday"),
    FRIDAY("Friday"),
    SATURDAY("Saturday"),
    SUNDAY("Sunday");

    private final String value;
    private final static Map<String, WeekDayType> enumConstants;

    static {
        // Keys are the capitalised names, so "monday" or "MONDAY" finds nothing and fromValue
        // throws.
        enumConstants = new HashMap<String, WeekDayType>();
        for (WeekDayType c : WeekDayType.values()) {
            enumConstants.put(c.value, c);
        }
    }

    WeekDayType(String value) {
        this.value = value;
    }

    /**
     * The match is exact and case-sensitive. Unknown or null input throws
     * IllegalArgumentException.
     */
    public static WeekDayType fromValue(String value) {
        WeekDayType c = enumConstants.get(value);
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
