/*
 * Maps each network parameter name to its lowercase string and back. The static block fills a
 * lookup map from each constant's value when the class loads. fromValue reads that map to turn
 * text into a constant, and value() and toString() give the text back, so a constant round-trips
 * through its string.
 */
package org.solneno.broker.schemas.resreqs.types;

import java.util.HashMap;
import java.util.Map;

public enum ComputingResourceNetParameterTypeNameType {

    BANDWIDTH("bandwidth"),
    LATENCY("latency"),
    CAPACITY("capacity");
    private final String value;
    private final static Map<String, ComputingResourceNetParameterTypeNameType> enumConstants = new HashMap<String, ComputingResourceNetParameterTypeNameType>();

    static {
        ComputingResourceNetParameterTypeNameType[] types = ComputingResourceNetParameterTypeNameType.values();
        int length = types.length;
        for (int i = 0; i<length; ++i) {
            ComputingResourceNetParameterTypeNameType c = types[i];
            // Keys are the lowercase strings, so fromValue("bandwidth") finds BANDWIDTH while
            // fromValue("BANDWIDTH") does not.
            enumConstants.put(c.value, c);
        }
    }

    private ComputingResourceNetParameterTypeNameType(String value) {
        this.value = value;
    }

    public String value() {
        return this.value;
    }

    public void setValue(String value) {
    }

    public static ComputingResourceNetParameterTypeNameType fromValue(String value) {
        ComputingResourceNetParameterTypeNameType c = enumConstants.get(value);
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
