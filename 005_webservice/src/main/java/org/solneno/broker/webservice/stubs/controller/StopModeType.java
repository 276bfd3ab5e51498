package org.solneno.broker.webservice.stubs.controller;

/**
 * How the service is asked to stop.
 * Sent as its value's text; mapped to XML by TypeMappings.
 */
public enum StopModeType {
    GRACEFUL, IMMEDIATE;

    public String getValue() {
        return name();
    }

    public static StopModeType fromValue(String value) {
        return valueOf(value);
    }

    public static StopModeType fromString(String value) {
        return valueOf(value);
    }
}
