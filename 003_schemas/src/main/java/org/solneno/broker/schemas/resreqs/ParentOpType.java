package org.solneno.broker.schemas.resreqs;

/**
 * The resource requirements schema shares this type with the job description schema.
 */
public class ParentOpType extends org.solneno.broker.schemas.jobdesc.ParentOpType implements java.io.Serializable {
}
