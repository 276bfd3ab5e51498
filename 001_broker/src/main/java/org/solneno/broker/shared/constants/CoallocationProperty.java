/*
 * Coallocation properties, each tied to a short string key, with a reverse lookup from the key.
 */
package org.solneno.broker.shared.constants;

/**
 * 
 * Supported properties of coallocations
 *
 */
public enum CoallocationProperty {

    ESTIMATED_START_TIME("est"),
    COMMENT("cmt"),
    EFFICIENCY("eff"),
    MEMORY_USAGE("mem"),
    EXECUTION_NODES("nod"),
    JOBARRAY_TOTAL("ja_to"),
    JOBARRAY_FAILED("ja_fa"),
    JOBARRAY_PENDING("ja_pe"),
    JOBARRAY_CANCELED("ja_ca"),
    JOBARRAY_FINISHED("ja_fi"),
    JOBARRAY_EXECUTING("ja_ex");

    private String key;

    private CoallocationProperty(String key) {
        this.key = key;
    }

    public String key() {
        return key;
    }

    /**
     * Matches keys ignoring case. An unknown or null key returns null rather than a default
     * constant, so callers must check the result.
     */
    public static CoallocationProperty fromKey(String key) {
        for (CoallocationProperty property : CoallocationProperty.values()) {
            if (property.key().equalsIgnoreCase(key)) {
                return property;
            }
        }

        return null;
    }
}
