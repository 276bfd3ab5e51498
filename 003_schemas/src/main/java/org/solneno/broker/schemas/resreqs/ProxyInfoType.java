package org.solneno.broker.schemas.resreqs;

/**
 * Proxy certificate information of a task; no member of it is read or written yet.
 */
public class ProxyInfoType implements java.io.Serializable {
}
