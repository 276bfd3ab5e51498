package org.solneno.broker.schemas.hostparams;

/**
 * Information on an interface of a frontend; no member of it is read or written yet.
 */
public class InterfaceInfo implements java.io.Serializable {
}
