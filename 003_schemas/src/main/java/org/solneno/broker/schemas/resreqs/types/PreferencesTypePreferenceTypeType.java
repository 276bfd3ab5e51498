/*
 * Names the two preference kinds, PRIORITY and RANKING, each storing a string equal to its name. A
 * map built once during class loading backs fromValue, while value() and toString() expose the
 * stored string, so parsing and printing use the same text.
 */
package org.solneno.broker.schemas.resreqs.types;

import java.util.HashMap;
import java.util.Map;

public enum PreferencesTypePreferenceTypeType {

    PRIORITY("PRIORITY"),
    RANKING("RANKING");
    private final String value;
    private final static Map<String, PreferencesTypePreferenceTypeType> enumConstants = new HashMap<String, PreferencesTypePreferenceTypeType>();

    static {
        PreferencesTypePreferenceTypeType[] types = PreferencesTypePreferenceTypeType.values();
        int length = types.length;
        for (int i = 0; i<length; ++i) {
            PreferencesTypePreferenceTypeType c = types[i];
            // Each constant has a distinct value, so no put overwrites an earlier entry and the
            // map ends with two keys.
            enumConstants.put(c.value, c);
        }
    }

    private PreferencesTypePreferenceTypeType(String value) {
        this.value = value;
    }

    public String value() {
        return this.value;
    }

    public void setValue(String value) {
    }

    public static PreferencesTypePreferenceTypeType fromValue(String value) {
        PreferencesTypePreferenceTypeType c = enumConstants.get(value);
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
