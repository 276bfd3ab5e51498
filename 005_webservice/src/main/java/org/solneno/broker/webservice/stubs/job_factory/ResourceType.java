package org.solneno.broker.webservice.stubs.job_factory;

/**
 * The kinds of resource provider (the upper-cased provider type of the broker's settings).
 * Sent as its value's text; mapped to XML by TypeMappings.
 */
public enum ResourceType {
    QCG, BES, UNICORE;

    public String getValue() {
        return name();
    }

    public static ResourceType fromValue(String value) {
        return valueOf(value);
    }

    public static ResourceType fromString(String value) {
        return valueOf(value);
    }
}
