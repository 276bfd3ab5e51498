/*
 * Maps each constant to the lower-case string used in XML; value() and toString() return that
 * string, and fromValue() maps it back.
 */
package org.solneno.broker.schemas.jobdesc.types;

/**
 * How an output file is written when it exists: overwritten or appended to.
 */
public enum BaseFileTypeCreationFlagType {

    OVERWRITE("overwrite"),
    APPEND("append");

    private final String value;

    BaseFileTypeCreationFlagType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans both constants for an exact, case-sensitive match, so "Append" or null throws
     * IllegalArgumentException.
     */
    public static BaseFileTypeCreationFlagType fromValue(String v) {
        for (BaseFileTypeCreationFlagType c: BaseFileTypeCreationFlagType.values()) {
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
