/*
 * Enumerates four location kinds whose string values equal their constant names. Text becomes a
 * constant through a map filled in the static block, and value() or toString() turns it back, so
 * fromValue(c.toString()) returns c for every constant.
 */
package org.solneno.broker.schemas.resreqs.types;

import java.util.HashMap;
import java.util.Map;

public enum LocationTypes {

    URL("URL"),
    DMSID("DMSID"),
    SRBID("SRBID"),
    REFERENCE("REFERENCE");
    private final String value;
    /**
     * Declared before the static block so the map already exists when the loop fills it.
     */
    private final static Map<String, LocationTypes> enumConstants = new HashMap<String, LocationTypes>();

    static {
        LocationTypes[] types = LocationTypes.values();
        int length = types.length;
        for (int i = 0; i<length; ++i) {
            LocationTypes c = types[i];
            enumConstants.put(c.value, c);
        }
    }

    private LocationTypes(String value) {
        this.value = value;
    }

    public String value() {
        return this.value;
    }

    public void setValue(String value) {
    }

    public static LocationTypes fromValue(String value) {
        LocationTypes c = enumConstants.get(value);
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
