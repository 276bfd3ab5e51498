/*
 * A bean with no properties that is passed to ProxyFactory.getProxies; its descriptor is built
 * from the class alone, so an instance carries no selection data.
 */
package org.solneno.broker.webservice.stubs.proxy_factory;

import org.apache.axis.description.TypeDesc;
import org.solneno.broker.webservice.stubs.common.TypeMappings;

/**
 * Selects stored proxies; the caller's own proxies are listed.
 */
public class ProxyFilterType implements java.io.Serializable {
    public ProxyFilterType() {
    }

    private static final TypeDesc typeDesc =
        TypeMappings.describe(ProxyFilterType.class);

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
