package org.solneno.broker.schemas.resreqs;

/**
 * The resource requirements schema shares this type with the host parameters schema.
 */
public class NetworkResourceType extends org.solneno.broker.schemas.hostparams.NetworkResourceType implements java.io.Serializable {
}
