package org.solneno.broker.webservice.stubs.job;

/**
 * The statuses of a job; the names are those of the broker's JobStatus.
 * Sent as its value's text; mapped to XML by TypeMappings.
 */
public enum JobStatusType {
    UNKNOWN, UNCOMMITTED, SUBMITTED, ACTIVE, FINISHED, FAILED, CANCELED, BROKEN;

    public String getValue() {
        return name();
    }

    public static JobStatusType fromValue(String value) {
        return valueOf(value);
    }

    public static JobStatusType fromString(String value) {
        return valueOf(value);
    }
}
