package org.solneno.broker.schemas.jobdesc.types;

/**
 * Direction of a file in XML, "in" or "out".
 */
public enum FileTypeTypeType {

    IN("in"),
    OUT("out");
    private final String value;

    FileTypeTypeType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }
    
    public void setValue(String v) {      	
    }
    
    /**
     * Only the exact lower-case strings match. "IN" or null throws IllegalArgumentException.
     */
    public static FileTypeTypeType fromValue(String v) {
        for (FileTypeTypeType c: FileTypeTypeType.values()) {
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
