/*
 * Maps the three allocation status strings to enum constants and back, using a lookup table filled
 * once when the class loads.
 */
package org.solneno.broker.schemas.schedulingplan.types;

import java.util.HashMap;
import java.util.Map;

public enum AllocationStatus {
	SCHEDULED("SCHEDULED"), 
	REJECTED("REJECTED"),
	REQUEUED("REQUEUED");
	
    private final String value;
    private final static Map<String, AllocationStatus> enumConstants;
    
	static {  
        // Keys are the exact string values, so lookup is case-sensitive.
        enumConstants = new HashMap<String, AllocationStatus>();
        for (AllocationStatus c : AllocationStatus.values()) {
            enumConstants.put(c.value, c);
        }
    }
	
    AllocationStatus(String value) {
        this.value = value;
    }


    public static AllocationStatus fromValue(String value) {
        // For example, "REJECTED" yields REJECTED, while "rejected" or null finds no entry and
        // throws IllegalArgumentException.
        AllocationStatus c = enumConstants.get(value);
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
