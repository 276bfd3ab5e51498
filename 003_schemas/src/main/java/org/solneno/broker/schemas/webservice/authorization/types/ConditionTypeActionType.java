/*
 * Converts the action text of a condition part to INCLUDE or EXCLUDE through a table filled once
 * at class load, and back to text through value() or toString(), so the written text parses back
 * to the same constant.
 */
package org.solneno.broker.schemas.webservice.authorization.types;

import java.util.HashMap;
import java.util.Map;

/**
 * Whether the names of a condition part are the values that meet it, or those that do not.
 */
public enum ConditionTypeActionType {
    INCLUDE("INCLUDE"),
    EXCLUDE("EXCLUDE");

    private final String value;
    private final static Map<String, ConditionTypeActionType> enumConstants;

    static {
        enumConstants = new HashMap<String, ConditionTypeActionType>();
        for (ConditionTypeActionType c : ConditionTypeActionType.values()) {
            enumConstants.put(c.value, c);
        }
    }

    ConditionTypeActionType(String value) {
        this.value = value;
    }

    public static ConditionTypeActionType fromValue(String value) {
        // Only exact text matches: "EXCLUDE" gives EXCLUDE; "Exclude", null or anything else
        // throws IllegalArgumentException rather than returning null.
        ConditionTypeActionType c = enumConstants.get(value);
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
