/*
 * Maps the two decision words to enum constants and back. A static table is built once from
 * values() so that fromValue finds a constant by its exact text, and value() and toString() give
 * that text back.
 */
package org.solneno.broker.schemas.webservice.authorization.types;

import java.util.HashMap;
import java.util.Map;

/**
 * An authorization decision.
 */
public enum DecisionType {
    PERMIT("PERMIT"),
    DENY("DENY");

    private final String value;
    private final static Map<String, DecisionType> enumConstants;

    static {
        enumConstants = new HashMap<String, DecisionType>();
        for (DecisionType c : DecisionType.values()) {
            // Keyed by the stored text rather than name(); for these two constants the two are the
            // same.
            enumConstants.put(c.value, c);
        }
    }

    DecisionType(String value) {
        this.value = value;
    }

    /**
     * The match is exact and case-sensitive. Unknown or null input throws
     * IllegalArgumentException.
     */
    public static DecisionType fromValue(String value) {
        DecisionType c = enumConstants.get(value);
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
