package org.solneno.broker.webservice.stubs.registry;

/**
 * How much a registry query reports: FULL adds the tasks of each job.
 * Sent as its value's text; mapped to XML by TypeMappings.
 */
public enum InformationScopeType {
    BASIC, FULL;

    public String getValue() {
        return name();
    }

    public static InformationScopeType fromValue(String value) {
        return valueOf(value);
    }

    public static InformationScopeType fromString(String value) {
        return valueOf(value);
    }
}
