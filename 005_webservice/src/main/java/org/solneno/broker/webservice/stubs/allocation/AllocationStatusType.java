package org.solneno.broker.webservice.stubs.allocation;

/**
 * The statuses of a task's allocation; the names are those of the broker's CoallocationStatus.
 * Sent as its value's text; mapped to XML by TypeMappings.
 */
public enum AllocationStatusType {
    UNKNOWN, UNSUBMITTED, UNCOMMITTED, PREPROCESSING, SUBMISSION, PENDING, RUNNING, STOPPED, POSTPROCESSING, FINISHED, FAILED, CANCELED;

    public String getValue() {
        return name();
    }

    public static AllocationStatusType fromValue(String value) {
        return valueOf(value);
    }

    public static AllocationStatusType fromString(String value) {
        return valueOf(value);
    }
}
