/*
 * Lists the network parameter names and converts each between its enum constant and its lowercase
 * XML string.
 */
package org.solneno.broker.schemas.jobdesc.types;

public enum NetworkParameterName {

    BANDWIDTH("bandwidth"),
    LATENCY("latency"),
    CAPACITY("capacity");
    private final String value;

    NetworkParameterName(String v) {
        value = v;
    }

    public String value() {
        return value;
    }
    public void setValue(String v) {      	
    }
    
    /**
     * The match is case-sensitive, so "latency" gives LATENCY, and "Latency" or null throws
     * IllegalArgumentException.
     */
    public static NetworkParameterName fromValue(String v) {
        for (NetworkParameterName c: NetworkParameterName.values()) {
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
