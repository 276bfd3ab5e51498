package org.solneno.broker.schemas.resreqs;

/**
 * The resource requirements schema shares this type with the job description schema.
 */
public class Processes extends org.solneno.broker.schemas.jobdesc.Processes implements java.io.Serializable {
}
