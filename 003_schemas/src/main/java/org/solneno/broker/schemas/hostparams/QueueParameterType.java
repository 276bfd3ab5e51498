package org.solneno.broker.schemas.hostparams;

/**
 * A parameter of a queue; no member of it is read or written yet.
 */
public class QueueParameterType implements java.io.Serializable {
}
