package org.solneno.broker.webservice.stubs.job_factory;

/**
 * The health of the service or of one of its components.
 * Sent as its value's text; mapped to XML by TypeMappings.
 */
public enum HealthStatusType {
    OK, WARNING, CRITICAL;

    public String getValue() {
        return name();
    }

    public static HealthStatusType fromValue(String value) {
        return valueOf(value);
    }

    public static HealthStatusType fromString(String value) {
        return valueOf(value);
    }
}
