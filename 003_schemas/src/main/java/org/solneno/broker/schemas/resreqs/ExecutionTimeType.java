package org.solneno.broker.schemas.resreqs;

/**
 * The resource requirements schema shares this type with the job description schema.
 */
public class ExecutionTimeType extends org.solneno.broker.schemas.jobdesc.ExecutionTimeType implements java.io.Serializable {
}
