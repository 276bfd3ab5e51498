/*
 * Maps five interface type strings, some of them hyphenated, to enum constants and back through a
 * table built once at class load.
 */
package org.solneno.broker.schemas.schedulingplan.types;

import java.util.HashMap;
import java.util.Map;

public enum InterfaceType {
	/**
	 * The string value differs from the constant name here, so fromValue("QCG-Broker") returns
	 * QCG_BROKER but fromValue("QCG_BROKER") throws.
	 */
	QCG_BROKER("QCG-Broker"), 
	QCG_COMP("QCG-COMP"),
	GT4("GT4"),
	BES("BES"),
	UNICORE("UNICORE");
	
    private final String value;
    private final static Map<String, InterfaceType > enumConstants;
    
	static {  
        enumConstants = new HashMap<String, InterfaceType>();
        for (InterfaceType c : InterfaceType.values()) {
            enumConstants.put(c.value, c);
        }
    }
	
    InterfaceType(String value) {
        this.value = value;
    }


    public static InterfaceType fromValue(String value) {
        InterfaceType c = enumConstants.get(value);
        if (c!= null) return c;
        else throw new java.lang.IllegalArgumentException(value);
    }


    public String value() {
        return value;
    }

    
    /**
     * Returns the hyphenated value rather than name(), so the result passes back through
     * fromValue.
     */
    public String toString() { 
    	return value();
    }
    
    public void setValue(String value) {
    }
}
