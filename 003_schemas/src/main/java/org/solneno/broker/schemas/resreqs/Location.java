package org.solneno.broker.schemas.resreqs;

/**
 * The resource requirements schema shares this type with the job description schema.
 */
public class Location extends org.solneno.broker.schemas.jobdesc.Location implements java.io.Serializable {
}
