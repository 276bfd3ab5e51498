package org.solneno.broker.schemas.resreqs;

/**
 * The resource requirements schema shares this type with the job description schema.
 */
public class Property extends org.solneno.broker.schemas.jobdesc.Property implements java.io.Serializable {
}
