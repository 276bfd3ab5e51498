package org.solneno.broker.webservice.stubs.job;

import org.apache.axis.description.TypeDesc;
import org.solneno.broker.webservice.stubs.common.TypeMappings;

/**
 * The options of a resubmission; the job is submitted again with its own description.
 */
public class ResubmitProperties implements java.io.Serializable {
    public ResubmitProperties() {
    }

    private static final TypeDesc typeDesc =
        TypeMappings.describe(ResubmitProperties.class);

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
