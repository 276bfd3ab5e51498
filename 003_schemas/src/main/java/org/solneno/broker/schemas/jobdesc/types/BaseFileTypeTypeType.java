/*
 * Holds the two allowed file directions, "in" and "out", and converts between each constant and
 * its lowercase XML text.
 */
package org.solneno.broker.schemas.jobdesc.types;

public enum BaseFileTypeTypeType {

    IN("in"),
    OUT("out");
    private final String value;

    BaseFileTypeTypeType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }
    
    public void setValue(String v) {      	
    }
    
    /**
     * Linear scan with a case-sensitive match: "out" gives OUT, but "OUT" or null throws
     * IllegalArgumentException.
     */
    public static BaseFileTypeTypeType fromValue(String v) {
        for (BaseFileTypeTypeType c: BaseFileTypeTypeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
    
    /**
     * Returns the XML text, so OUT prints as "out" rather than as its constant name.
     */
    public String toString() {
    	return value;
    }

}
