package org.solneno.broker.schemas.hostparams;

/**
 * A network parameter other than the named ones; no member of it is read or written yet.
 */
public class OtherNetParameterType implements java.io.Serializable {
}
