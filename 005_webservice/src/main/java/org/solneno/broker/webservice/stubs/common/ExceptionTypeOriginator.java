/*
 * Names the host and service a fault comes from, as the originator of an ExceptionType. It is
 * either built empty and filled through the setters, or built whole through the two-argument
 * constructor.
 */
package org.solneno.broker.webservice.stubs.common;

import org.apache.axis.description.TypeDesc;

/**
 * Where a fault comes from.
 */
public class ExceptionTypeOriginator implements java.io.Serializable {
    private String host;
    private String service;

    public ExceptionTypeOriginator() {
    }

    /**
     * Stores both values as given, and either may be null.
     */
    public ExceptionTypeOriginator(String host, String service) {
        this.host = host;
        this.service = service;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    private static final TypeDesc typeDesc =
        TypeMappings.describe(ExceptionTypeOriginator.class, "host", "service");

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
