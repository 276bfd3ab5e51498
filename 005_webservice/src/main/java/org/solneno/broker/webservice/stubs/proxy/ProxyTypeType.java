package org.solneno.broker.webservice.stubs.proxy;

/**
 * The kinds of proxy certificate; the names are those of the broker's ProxyType.
 * Sent as its value's text; mapped to XML by TypeMappings.
 */
public enum ProxyTypeType {
    GSI_2, GSI_2_LIMITED, GSI_3_RESTRICTED, GSI_3_INDEPENDENT, GSI_3_IMPERSONATION, GSI_3_LIMITED, GSI_4_RESTRICTED, GSI_4_INDEPENDENT, GSI_4_IMPERSONATION, GSI_4_LIMITED;

    public String getValue() {
        return name();
    }

    public static ProxyTypeType fromValue(String value) {
        return valueOf(value);
    }

    public static ProxyTypeType fromString(String value) {
        return valueOf(value);
    }
}
