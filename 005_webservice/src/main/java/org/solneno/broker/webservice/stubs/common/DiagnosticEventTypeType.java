package org.solneno.broker.webservice.stubs.common;

/**
 * The kinds of events a diagnosis lists; the names are those of the broker's QCGBrokerEventType.
 * Sent as its value's text; mapped to XML by TypeMappings.
 */
public enum DiagnosticEventTypeType {
    NEW_STATUS, NEW_LOCAL_STATUS, NEW_REQ_STATUS, USER_REQ, INFO, WARNING, ERROR;

    public String getValue() {
        return name();
    }

    public static DiagnosticEventTypeType fromValue(String value) {
        return valueOf(value);
    }

    public static DiagnosticEventTypeType fromString(String value) {
        return valueOf(value);
    }
}
