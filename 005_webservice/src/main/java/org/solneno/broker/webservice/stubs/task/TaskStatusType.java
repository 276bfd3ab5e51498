package org.solneno.broker.webservice.stubs.task;

/**
 * The statuses of a task; the names are those of the broker's TaskStatus.
 * Sent as its value's text; mapped to XML by TypeMappings.
 */
public enum TaskStatusType {
    UNKNOWN, UNCOMMITTED, UNSUBMITTED, QUEUED, PREPROCESSING, PENDING, RUNNING, STOPPED, POSTPROCESSING, FINISHED, BROKEN, FAILED, CANCELED;

    public String getValue() {
        return name();
    }

    public static TaskStatusType fromValue(String value) {
        return valueOf(value);
    }

    public static TaskStatusType fromString(String value) {
        return valueOf(value);
    }
}
