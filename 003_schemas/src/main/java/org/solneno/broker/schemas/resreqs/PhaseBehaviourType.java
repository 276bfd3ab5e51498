package org.solneno.broker.schemas.resreqs;

/**
 * The resource requirements schema shares this type with the job description schema.
 */
public class PhaseBehaviourType extends org.solneno.broker.schemas.jobdesc.PhaseBehaviourType implements java.io.Serializable {
}
