/*
 * A bean returned by Proxy.getInformation that names one stored proxy and gives its identity,
 * certificate kind, validity and remaining time; the descriptor over its five properties is built
 * once per class.
 */
package org.solneno.broker.webservice.stubs.proxy;

import org.apache.axis.description.TypeDesc;
import org.apache.axis.types.Duration;
import org.solneno.broker.webservice.stubs.common.TypeMappings;

/**
 * What the Proxy service reports of one stored proxy.
 */
public class ProxyInformationType implements java.io.Serializable {
    private String name;
    private String identity;
    private ProxyTypeType type;
    /**
     * Either VALID or EXPIRED; this class does not check it against timeLeft, so the two agree
     * only as far as the sender made them agree.
     */
    private ProxyStatusType status;
    /**
     * An Axis Duration rather than a plain count of seconds; null until set.
     */
    private Duration timeLeft;

    public ProxyInformationType() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public ProxyTypeType getType() {
        return type;
    }

    public void setType(ProxyTypeType type) {
        this.type = type;
    }

    public ProxyStatusType getStatus() {
        return status;
    }

    public void setStatus(ProxyStatusType status) {
        this.status = status;
    }

    public Duration getTimeLeft() {
        return timeLeft;
    }

    public void setTimeLeft(Duration timeLeft) {
        this.timeLeft = timeLeft;
    }

    private static final TypeDesc typeDesc =
        TypeMappings.describe(ProxyInformationType.class, "name", "identity", "type", "status", "timeLeft");

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
