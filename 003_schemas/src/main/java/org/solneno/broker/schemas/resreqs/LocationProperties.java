package org.solneno.broker.schemas.resreqs;

/**
 * The resource requirements schema shares this type with the job description schema.
 */
public class LocationProperties extends org.solneno.broker.schemas.jobdesc.LocationProperties implements java.io.Serializable {
}
