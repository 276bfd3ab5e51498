package org.solneno.broker.schemas.resreqs;

/**
 * The resource requirements schema shares this type with the job description schema.
 */
public class PreferencesType extends org.solneno.broker.schemas.jobdesc.PreferencesType implements java.io.Serializable {
}
