/*
 * Lists the kinds of data location, and their XML strings are identical to the constant names.
 */
package org.solneno.broker.schemas.jobdesc.types;

/**
 * enumeration locationTypes
 * 
 */
public enum LocationTypes {

    URL("URL"),
    DMSID("DMSID"),
    SRBID("SRBID"),
	REFERENCE("REFERENCE");
	
    private final String value;

    LocationTypes(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public void setValue(String v) {      	
    }
    
    /**
     * The values equal the names, so this accepts the same strings as valueOf, such as "URL".
     * Other strings, including lowercase "url", throw IllegalArgumentException.
     */
    public static LocationTypes fromValue(String v) {
        for (LocationTypes c: LocationTypes.values()) {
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
