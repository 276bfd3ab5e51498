/*
 * Resolves the join text to AND or OR through a table built once when the class loads; value() and
 * toString() return the same text, so written output parses back.
 */
package org.solneno.broker.schemas.webservice.authorization.types;

import java.util.HashMap;
import java.util.Map;

/**
 * How the parts of a condition are joined.
 */
public enum ConditionTypeType {
    AND("AND"),
    OR("OR");

    private final String value;
    private final static Map<String, ConditionTypeType> enumConstants;

    static {
        enumConstants = new HashMap<String, ConditionTypeType>();
        for (ConditionTypeType c : ConditionTypeType.values()) {
            enumConstants.put(c.value, c);
        }
    }

    ConditionTypeType(String value) {
        this.value = value;
    }

    public static ConditionTypeType fromValue(String value) {
        // The match is exact: "OR" gives OR, while "or", null or other text throws
        // IllegalArgumentException.
        ConditionTypeType c = enumConstants.get(value);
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
