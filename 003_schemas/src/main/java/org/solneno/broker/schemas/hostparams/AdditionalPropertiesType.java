package org.solneno.broker.schemas.hostparams;

/**
 * Additional properties of a resources group; no member of it is read or written yet.
 */
public class AdditionalPropertiesType implements java.io.Serializable {
}
