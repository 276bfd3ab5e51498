/*
 * Lists the task states by their uppercase XML names and converts between constant and string.
 */
package org.solneno.broker.schemas.jobdesc.types;

/**
 * Declaration order sets ordinal and compareTo, so QUEUED sorts first and FAILED last.
 */
public enum TaskStatesName {

    QUEUED("QUEUED"),
    PREPROCESSING("PREPROCESSING"),
    PENDING("PENDING"),
    RUNNING("RUNNING"),
    STOPPED("STOPPED"),
    POSTPROCESSING("POSTPROCESSING"),
    SUSPENDED("SUSPENDED"),
    FINISHED("FINISHED"),
    CANCELED("CANCELED"),
    FAILED("FAILED");
    
    private final String value;

    TaskStatesName(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public void setValue(String v) {
    	
    }

    /**
     * The match is exact and case-sensitive. An unknown name or null throws
     * IllegalArgumentException with the input as the message.
     */
    public static TaskStatesName fromValue(String v) {
        for (TaskStatesName c: TaskStatesName.values()) {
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
