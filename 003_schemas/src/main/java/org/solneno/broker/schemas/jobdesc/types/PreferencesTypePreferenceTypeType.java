/*
 * Lists the preference kinds, PRIORITY and RANKING, whose XML strings equal the constant names.
 */
package org.solneno.broker.schemas.jobdesc.types;

public enum PreferencesTypePreferenceTypeType {

    PRIORITY("PRIORITY"),
    RANKING("RANKING");
    
    private final String value;

    PreferencesTypePreferenceTypeType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }
    public void setValue(String v) {      	
    }

    /**
     * The match is exact, so "ranking" in lowercase throws IllegalArgumentException, and so does
     * null.
     */
    public static PreferencesTypePreferenceTypeType fromValue(String v) {
        for (PreferencesTypePreferenceTypeType c: PreferencesTypePreferenceTypeType.values()) {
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
