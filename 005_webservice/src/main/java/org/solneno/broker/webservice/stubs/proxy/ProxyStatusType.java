package org.solneno.broker.webservice.stubs.proxy;

/**
 * Whether a stored proxy is still valid.
 * Sent as its value's text; mapped to XML by TypeMappings.
 */
public enum ProxyStatusType {
    VALID, EXPIRED;

    public String getValue() {
        return name();
    }

    public static ProxyStatusType fromValue(String value) {
        return valueOf(value);
    }

    public static ProxyStatusType fromString(String value) {
        return valueOf(value);
    }
}
