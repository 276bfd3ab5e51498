/*
 * Carries the same three lowercase names as the computing-resource network enum, but as a separate
 * type. Class loading fills a string-to-constant map, fromValue looks strings up in it, and
 * value() and toString() return the string.
 */
package org.solneno.broker.schemas.resreqs.types;

import java.util.HashMap;
import java.util.Map;

public enum NetworkParameterTypeNameType {

    BANDWIDTH("bandwidth"),
    LATENCY("latency"),
    CAPACITY("capacity");
    private final String value;
    private final static Map<String, NetworkParameterTypeNameType> enumConstants = new HashMap<String, NetworkParameterTypeNameType>();

    static {
        NetworkParameterTypeNameType[] types = NetworkParameterTypeNameType.values();
        int length = types.length;
        for (int i = 0; i<length; ++i) {
            NetworkParameterTypeNameType c = types[i];
            // Enum constants are built before this block runs, so the map is filled here rather
            // than in the constructor, where the static map would still be null.
            enumConstants.put(c.value, c);
        }
    }

    private NetworkParameterTypeNameType(String value) {
        this.value = value;
    }

    public String value() {
        return this.value;
    }

    public void setValue(String value) {
    }

    public static NetworkParameterTypeNameType fromValue(String value) {
        NetworkParameterTypeNameType c = enumConstants.get(value);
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
