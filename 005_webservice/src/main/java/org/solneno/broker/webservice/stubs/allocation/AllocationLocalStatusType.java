package org.solneno.broker.webservice.stubs.allocation;

/**
 * The statuses of an allocation in the local system; the names are those of the broker's CoallocationLocalStatus.
 * Sent as its value's text; mapped to XML by TypeMappings.
 */
public enum AllocationLocalStatusType {
    UNKNOWN, UNSUBMITTED, PENDING, ACTIVE, FAILED, DONE, SUSPENDED, CANCELED;

    public String getValue() {
        return name();
    }

    public static AllocationLocalStatusType fromValue(String value) {
        return valueOf(value);
    }

    public static AllocationLocalStatusType fromString(String value) {
        return valueOf(value);
    }
}
