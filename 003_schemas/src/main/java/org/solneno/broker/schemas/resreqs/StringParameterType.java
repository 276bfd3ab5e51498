package org.solneno.broker.schemas.resreqs;

/**
 * The resource requirements schema shares this type with the job description schema.
 */
public class StringParameterType extends org.solneno.broker.schemas.jobdesc.StringParameterType implements java.io.Serializable {
}
