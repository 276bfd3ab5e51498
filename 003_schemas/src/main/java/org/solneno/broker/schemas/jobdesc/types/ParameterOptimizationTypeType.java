/*
 * Lists the two optimisation directions, GAIN and COST, whose XML strings equal the constant
 * names.
 */
package org.solneno.broker.schemas.jobdesc.types;

public enum ParameterOptimizationTypeType {

    GAIN("GAIN"),
    COST("COST");

    
    private final String value;

    ParameterOptimizationTypeType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }
    public void setValue(String v) {      	
    }
    
    /**
     * Linear scan over both constants. Any string other than exactly "GAIN" or "COST", or null,
     * throws IllegalArgumentException.
     */
    public static ParameterOptimizationTypeType fromValue(String v) {
        for (ParameterOptimizationTypeType c: ParameterOptimizationTypeType.values()) {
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
