package org.solneno.broker.schemas.resreqs;

/**
 * The resource requirements schema shares this type with the job description schema.
 */
public class ParentType extends org.solneno.broker.schemas.jobdesc.ParentType implements java.io.Serializable {
}
