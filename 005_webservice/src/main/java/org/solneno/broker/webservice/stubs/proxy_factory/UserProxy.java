/*
 * Wraps an uploaded proxy credential as a single byte-array property; it is the second argument of
 * ProxyFactory.uploadProxy.
 */
package org.solneno.broker.webservice.stubs.proxy_factory;

import org.apache.axis.description.TypeDesc;
import org.solneno.broker.webservice.stubs.common.TypeMappings;

/**
 * A proxy credential as uploaded by its user.
 */
public class UserProxy implements java.io.Serializable {
    /**
     * The caller's array is stored and returned as is, without copying.
     */
    private byte[] proxy;

    public UserProxy() {
    }

    public byte[] getProxy() {
        return proxy;
    }

    public void setProxy(byte[] proxy) {
        this.proxy = proxy;
    }

    private static final TypeDesc typeDesc =
        TypeMappings.describe(UserProxy.class, "proxy");

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
