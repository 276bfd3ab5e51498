/*
 * Names the two optimization directions, GAIN and COST, each with a value equal to its constant
 * name. The static block indexes each constant by value, fromValue answers from that index, and
 * toString returns the value.
 */
package org.solneno.broker.schemas.resreqs.types;

import java.util.HashMap;
import java.util.Map;

public enum ParameterOptimizationTypeType {

    GAIN("GAIN"),
    COST("COST");
    private final String value;
    private final static Map<String, ParameterOptimizationTypeType> enumConstants = new HashMap<String, ParameterOptimizationTypeType>();

    static {
        ParameterOptimizationTypeType[] types = ParameterOptimizationTypeType.values();
        int length = types.length;
        for (int i = 0; i<length; ++i) {
            ParameterOptimizationTypeType c = types[i];
            enumConstants.put(c.value, c);
        }
    }

    private ParameterOptimizationTypeType(String value) {
        this.value = value;
    }

    public String value() {
        return this.value;
    }

    public void setValue(String value) {
    }

    /**
     * Returns the matching constant: "GAIN" gives GAIN, while "gain" or any other text throws
     * IllegalArgumentException because the lookup is exact.
     */
    public static ParameterOptimizationTypeType fromValue(String value) {
        ParameterOptimizationTypeType c = enumConstants.get(value);
        if (c!= null) {
            return c;
        } else {
            throw new IllegalArgumentException(value);
        }
    }

    public String toString() {
        return this.value;
    }
}
