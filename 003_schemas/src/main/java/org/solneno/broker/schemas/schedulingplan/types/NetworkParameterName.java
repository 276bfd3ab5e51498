/*
 * Maps the lower-case network parameter names bandwidth, latency and capacity to enum constants
 * and back, via a table built once when the class loads.
 */
package org.solneno.broker.schemas.schedulingplan.types;

import java.util.HashMap;
import java.util.Map;

public enum NetworkParameterName {
	BANDWIDTH("bandwidth"), 
	LATENCY("latency"),
	CAPACITY("capacity");
		
    private final String value;
    private final static Map<String, NetworkParameterName> enumConstants;
    
	static {  
        enumConstants = new HashMap<String, NetworkParameterName>();
        for (NetworkParameterName c : NetworkParameterName.values()) {
            // Each value is distinct, so no entry overwrites another.
            enumConstants.put(c.value, c);
        }
    }
	
    NetworkParameterName(String value) {
        this.value = value;
    }


    public static NetworkParameterName fromValue(String value) {
        // Matching is exact: "latency" gives LATENCY, while "Latency" or "LATENCY" throws
        // IllegalArgumentException.
        NetworkParameterName c = enumConstants.get(value);
        if (c!= null) return c;
        else throw new java.lang.IllegalArgumentException(value);
    }


    public String value() {
        return value;
    }

    
    public String toString() { 
    	return value();
    }
    
    public void setValue(String value) {
    }
}
