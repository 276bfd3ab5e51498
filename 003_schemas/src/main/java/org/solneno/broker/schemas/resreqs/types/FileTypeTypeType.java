/*
 * Enumerates the two file directions, in and out, each bound to a lowercase string. A static map
 * built at class load lets fromValue turn that string back into a constant, and toString returns
 * the string rather than the constant name.
 */
package org.solneno.broker.schemas.resreqs.types;

import java.util.HashMap;
import java.util.Map;

public enum FileTypeTypeType {

    IN("in"),
    OUT("out");
    private final String value;
    private final static Map<String, FileTypeTypeType> enumConstants = new HashMap<String, FileTypeTypeType>();

    static {
        FileTypeTypeType[] types = FileTypeTypeType.values();
        int length = types.length;
        for (int i = 0; i<length; ++i) {
            FileTypeTypeType c = types[i];
            enumConstants.put(c.value, c);
        }
    }

    private FileTypeTypeType(String value) {
        this.value = value;
    }

    public String value() {
        return this.value;
    }

    public void setValue(String value) {
    }

    public static FileTypeTypeType fromValue(String value) {
        FileTypeTypeType c = enumConstants.get(value);
        if (c!= null) {
            return c;
        } else {
            // Lookup is exact and case-sensitive, so "IN" or null ends here, with the input as the
            // exception message.
            throw new IllegalArgumentException(value);
        }
    }

    public String toString() {
        return this.value;
    }
}
