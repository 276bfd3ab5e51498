package org.solneno.broker.schemas.resreqs;

/**
 * The resource requirements schema shares this type with the job description schema.
 */
public class Executable extends org.solneno.broker.schemas.jobdesc.Executable implements java.io.Serializable {
}
