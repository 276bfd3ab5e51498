package org.solneno.broker.webservice.stubs.common;

/**
 * The languages a job or reservation description is written in; the names are those of the broker's JobDescriptionType.
 * Sent as its value's text; mapped to XML by TypeMappings.
 */
public enum DescriptionTypeType {
    UNKNOWN, QCG, JSDL, QCG_SIMPLE;

    public String getValue() {
        return name();
    }

    public static DescriptionTypeType fromValue(String value) {
        return valueOf(value);
    }

    public static DescriptionTypeType fromString(String value) {
        return valueOf(value);
    }
}
